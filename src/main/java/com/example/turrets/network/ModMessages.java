/*
 * Creates the mod's single network channel and registers three packet types on it, each with its
 * encode, decode and handle methods. Each type's id comes from packetId in call order: rotation 0,
 * config 1, config update 2. register must therefore run before any packet is sent, with the same
 * call order on both ends so the ids match.
 */
package com.example.turrets.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The same version string is offered and required in both directions, so the two ends connect
     * only when both report "1".
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("defenseturrets", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * The counter is incremented once per registerMessage call, which is why the order of the
     * calls below fixes each id.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++,
                TurretRotationPacket.class,
                TurretRotationPacket::encode,
                TurretRotationPacket::decode,
                TurretRotationPacket::handle);
                
        INSTANCE.registerMessage(packetId++,
                TurretConfigPacket.class,
                TurretConfigPacket::encode,
                TurretConfigPacket::decode,
                TurretConfigPacket::handle);
                
        INSTANCE.registerMessage(packetId++,
                TurretConfigUpdatePacket.class,
                TurretConfigUpdatePacket::encode,
                TurretConfigUpdatePacket::decode,
                TurretConfigUpdatePacket::handle);
    }
}
