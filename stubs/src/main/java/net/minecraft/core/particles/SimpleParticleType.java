// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType (plain, for running the mod without the game).
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
