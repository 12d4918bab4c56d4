// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (plain, for running the mod without the game).
package net.minecraft.world.level.block;

/** The sounds a block makes; here only its name, volume and pitch. */
public class SoundType {
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);

    public final String name;
    public final float volume;
    public final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
