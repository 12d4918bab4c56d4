// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (plain, for running the mod without the game).
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget noArg() {
        return new PacketTarget(this, () -> null);
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(this, argument);
    }

    /** Where a message goes; the argument (e.g. the player) is read when the message is sent. */
    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> argument;

        private PacketTarget(PacketDistributor<?> distributor, Supplier<?> argument) {
            this.distributor = distributor;
            this.argument = argument;
        }

        /** Host: ALL or PLAYER. */
        public PacketDistributor<?> distributor() {
            return distributor;
        }

        /** Host: the target's argument, read now (the ServerPlayer for PLAYER, null for ALL). */
        public Object argument() {
            return argument.get();
        }
    }
}
