// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam (plain, for running the mod without the game).
package net.minecraft.world.scores;

public class PlayerTeam extends Team {
    private final String name;

    public PlayerTeam(String name) {
        this.name = name;
    }

    @Override public String toString() { return "PlayerTeam(" + name + ")"; }
}
