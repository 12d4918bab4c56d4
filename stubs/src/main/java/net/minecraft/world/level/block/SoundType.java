// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (plain, for running the mod without the game).
package net.minecraft.world.level.block;

/** The sounds a block makes; here only its name. */
public class SoundType {
    public static final SoundType f_56743_ = new SoundType("metal");

    public final String name;
    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
