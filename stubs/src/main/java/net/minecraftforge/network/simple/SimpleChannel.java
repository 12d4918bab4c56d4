// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (plain, for running the mod without the game).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Loopback between the host's server and its one client: each message is encoded, decoded and handled. */
public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /** Host: every delivered (decoded) message, in order. */
    public final List<Object> sent = new ArrayList<>();
    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Channel " + name + ": id " + id + " already registered");
        if (byType.containsKey(type)) throw new IllegalArgumentException("Channel " + name + ": " + type.getName() + " already registered");
        Codec<M> codec = new Codec<>(id, type, encoder, decoder, handler);
        byId.put(id, codec);
        byType.put(type, codec);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.distributor() == PacketDistributor.PLAYER) {
            ServerPlayer to = (ServerPlayer) target.argument();
            Minecraft mc = Minecraft.m_91087_();
            // A PLAYER message reaches its handler only when that player has the local client
            // player's UUID; a null player or any other player's message is dropped, where Forge
            // would send it to that player.
            if (to == null || mc.f_91074_ == null || !to.m_20148_().equals(mc.f_91074_.m_20148_())) {
                codecFor(message); // an unregistered message still fails
                return;
            }
        }
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = null;
        if (mc.server != null && mc.f_91074_ != null) {
            UUID id = mc.f_91074_.m_20148_();
            sender = mc.server.m_6846_().m_11259_(id);
        }
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> Codec<M> codecFor(M message) {
        Codec<?> codec = byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        return (Codec<M>) codec;
    }

    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Codec<M> out = codecFor(message);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(out.id());
        out.encoder().accept(message, buf);
        // Encoding, decoding and the handler all run on the caller's thread before send or
        // sendToServer returns; in Forge the handler runs later, on the receiving side.
        receive(byId.get(buf.readInt()), buf, new NetworkEvent.Context(direction, sender));
    }

    private <M> void receive(Codec<M> codec, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded = codec.decoder().apply(buf);
        sent.add(decoded);
        codec.handler().accept(decoded, () -> context);
    }
}
