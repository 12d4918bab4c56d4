// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape (plain, for running the mod without the game).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
