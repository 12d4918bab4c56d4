/*
 * Subclasses supply only the block entity and its ticker. Both hooks here expect that block entity
 * to implement TurretConfig and do nothing when it does not. Placement stores the owner on
 * whichever level it runs on, and using the block sends a packet only from the server.
 */
package com.example.turrets.block;

import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretConfigPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * What the three turret blocks share: the placing player becomes the owner, and using the block
 * sends that player the turret's config, which opens the config screen on the client.
 */
public abstract class TurretBlock extends BaseEntityBlock {

    protected TurretBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The turret is drawn by its block entity renderer, not by a block model.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The parent hook runs first, before the owner is written to the block entity.
        super.m_6402_(level, pos, state, placer, stack);
        // Only a player becomes the owner; a null or non-player placer leaves the owner unset. The
        // UUID and the profile name are both stored, and the config packet carries them to the
        // client.
        if (placer instanceof Player player && level.m_7702_(pos) instanceof TurretConfig turret) {
            turret.setOwner(player.m_20148_());
            turret.setOwnerName(player.m_36316_().getName());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Only the server side sends anything, and only to a ServerPlayer; on the client this
        // method just returns.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof TurretConfig turret) {
            ModMessages.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new TurretConfigPacket(pos, turret.getConfigAsNBT()));
        }
        // The result depends only on which side the call runs on, whether or not a packet was
        // sent.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
