// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor (plain, for running the mod without the game).
package net.minecraft.world.level.material;

/** The colour a block shows on maps. */
public class MapColor {
    public static final MapColor f_283906_ = new MapColor();
}
