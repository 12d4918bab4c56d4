// Stand-in for Minecraft's net.minecraft.world.scores.Team (plain, for running the mod without the game).
package net.minecraft.world.scores;

public abstract class Team {
}
