// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (plain, for running the mod without the game).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");

    private ParticleTypes() {}
}
