// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (plain, for running the mod without the game).
package net.minecraft.server;

import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final GameProfileCache profileCache = new GameProfileCache();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();

    public PlayerList m_6846_() { return playerList; }
    public GameProfileCache m_129927_() { return profileCache; }
    public ServerScoreboard m_129896_() { return scoreboard; }
}
