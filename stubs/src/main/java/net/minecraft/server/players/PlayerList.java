// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (plain, for running the mod without the game).
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    // Joining also remembers the profile, so the player is known by UUID after leaving.
    public void add(ServerPlayer player) {
        players.put(player.m_20148_(), player);
        server.m_129927_().add(player.m_36316_());
    }

    public void remove(ServerPlayer player) { players.remove(player.m_20148_()); }

    @Nullable
    public ServerPlayer m_11259_(UUID id) { return players.get(id); }
}
