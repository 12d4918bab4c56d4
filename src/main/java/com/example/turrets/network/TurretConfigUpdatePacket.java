/*
 * A client-to-server message that carries a turret position and a config tag to apply there. The
 * handler drops the message unless there is a sending player, m_46805_ accepts the position, the
 * player is within 8 blocks, and the block entity is a TurretConfig that is unowned or owned by
 * the sender. It then loads a copy of the tag with the owner keys removed and marks the block
 * entity changed.
 */
package com.example.turrets.network;

import com.example.turrets.blockentity.TurretConfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class TurretConfigUpdatePacket {
    private final BlockPos pos;
    private final CompoundTag configData;

    public TurretConfigUpdatePacket(BlockPos pos, CompoundTag configData) {
        this.pos = pos;
        this.configData = configData;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public CompoundTag getConfigData() {
        return this.configData;
    }

    public static void encode(TurretConfigUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130079_(msg.configData);
    }

    public static TurretConfigUpdatePacket decode(FriendlyByteBuf buf) {
        return new TurretConfigUpdatePacket(buf.m_130135_(), buf.m_130260_());
    }

    public static void handle(TurretConfigUpdatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // This runs on server
            ServerPlayer sender = ctx.getSender();
            // getSender gives null when no server player sent the message, so a copy that arrives
            // at the client is ignored here.
            if (sender == null) return;
            
            // Verify the player can access this position
            if (!sender.m_9236_().m_46805_(msg.pos)) return;
            // The comparison with 64.0 treats the value as a squared distance, 8 × 8. A player 8.1
            // blocks away gives 65.61 and is rejected.
            if (sender.m_20238_(msg.pos.m_252807_()) > 64.0) return; // Max 8 blocks distance
            
            BlockEntity be = sender.m_9236_().m_7702_(msg.pos);
            // A turret whose owner is null accepts a config from any player who passes the checks
            // above.
            if (be instanceof TurretConfig turret) {
                // Verify the player owns this turret
                if (turret.getOwner() == null || turret.getOwner().equals(sender.m_20148_())) {
                    // Clear owner data from incoming config to preserve server-side owner
                    CompoundTag sanitizedConfig = msg.configData.m_6426_();
                    // Owner and OwnerName are the only keys removed. Every other key in the
                    // received tag reaches loadConfigFromPacket.
                    sanitizedConfig.m_128473_("Owner");
                    sanitizedConfig.m_128473_("OwnerName");
                    
                    // Load sanitized config (owner data preserved)
                    turret.loadConfigFromPacket(sanitizedConfig);
                    // Marking the block entity changed after loading lets the level treat the new
                    // config as unsaved and write it out.
                    be.m_6596_();
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
