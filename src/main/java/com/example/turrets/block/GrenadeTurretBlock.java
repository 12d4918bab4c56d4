/*
 * Grenade turret block: gives each placed block a GrenadeTurretBlockEntity and a ticker that calls
 * GrenadeTurretBlockEntity::tick. Ownership, rendering and opening the config screen are inherited
 * from TurretBlock.
 */
package com.example.turrets.block;

import com.example.turrets.blockentity.GrenadeTurretBlockEntity;
import com.example.turrets.client.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class GrenadeTurretBlock extends TurretBlock {

    public GrenadeTurretBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A new block entity for each position and state; the state argument is passed through
     * unchanged.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GrenadeTurretBlockEntity(pos, state);
    }

    /**
     * The ticker runs on both sides; the block entity's tick splits client and server work.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // ModBlockEntities.GRENADE_TURRET is read on every call, so this must not run before
        // registration has filled it.
        return m_152132_(type, ModBlockEntities.GRENADE_TURRET.get(), GrenadeTurretBlockEntity::tick);
    }
}
