// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (plain, for running the mod without the game).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
