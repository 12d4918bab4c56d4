/*
 * A server-to-client message that carries a turret's position and its config as an NBT tag. The
 * handler queues its work, drops the message unless it is travelling to the client, loads the tag
 * into the TurretConfig block entity at that position, and then opens TurretConfigScreenV2 there.
 * TurretConfigUpdatePacket carries a config tag in the opposite direction.
 */
package com.example.turrets.network;

import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.client.screen.TurretConfigScreenV2;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class TurretConfigPacket {
    private final BlockPos pos;
    private final CompoundTag configData;

    public TurretConfigPacket(BlockPos pos, CompoundTag configData) {
        this.pos = pos;
        this.configData = configData;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public CompoundTag getConfigData() {
        return this.configData;
    }

    /**
     * The position is written before the tag, and decode must read them back in that same order.
     */
    public static void encode(TurretConfigPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130079_(msg.configData);
    }

    public static TurretConfigPacket decode(FriendlyByteBuf buf) {
        return new TurretConfigPacket(buf.m_130135_(), buf.m_130260_());
    }

    public static void handle(TurretConfigPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued to the main thread instead of running on the network thread.
        // setPacketHandled below runs at once, before the queued work.
        ctx.enqueueWork(() -> {
            // This runs on client
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
            handleClient(msg);
        });
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(TurretConfigPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a client level there is nothing to look up, so no config is loaded and no screen
        // opens.
        if (mc.f_91073_ == null) return;
        
        BlockEntity be = mc.f_91073_.m_7702_(packet.pos);
        // The screen below opens even when the block entity is not a TurretConfig. In that case be
        // is passed as it is, whether it is another block entity or null.
        if (be instanceof TurretConfig turret) {
            turret.loadConfigFromPacket(packet.configData);
        }
        
        // Open the turret configuration screen
        mc.m_91152_(new TurretConfigScreenV2(packet.pos, be));
    }
}
