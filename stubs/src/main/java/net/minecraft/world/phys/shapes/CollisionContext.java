// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext (plain, for running the mod without the game).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
