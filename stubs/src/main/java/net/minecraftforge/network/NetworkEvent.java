// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (plain, for running the mod without the game).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a message handler learns about the delivery. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** Runs the work now (the host has one thread) and returns a completed future. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The sending player on the server side; null for messages to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Nothing waits on the answer here, so it is not kept. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
