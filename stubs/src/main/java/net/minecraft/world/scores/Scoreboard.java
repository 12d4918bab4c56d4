// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard (plain, for running the mod without the game).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOfPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team " + name + " already exists");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    // A player (scoreboard name) is in at most one team; joining another leaves the old one.
    public void addPlayerToTeam(String playerName, PlayerTeam team) {
        teamOfPlayer.put(playerName, team);
    }

    @Nullable
    public PlayerTeam m_83500_(String playerName) { return teamOfPlayer.get(playerName); }
}
