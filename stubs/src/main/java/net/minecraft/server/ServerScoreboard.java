// Stand-in for Minecraft's net.minecraft.server.ServerScoreboard (plain, for running the mod without the game).
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
}
