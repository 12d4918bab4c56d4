// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (plain, for running the mod without the game).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** The server side of a world, owned by a server. */
public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(false, server);
    }

    /** Sends count particles spread around the point to the clients; recorded as one entry. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Returns count; the game returns players reached.
        particles.add(new SpawnedParticle(type, x, y, z, count));
        return count;
    }
}
