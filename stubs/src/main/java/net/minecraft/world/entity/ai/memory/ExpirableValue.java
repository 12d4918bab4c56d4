// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.ExpirableValue (plain, for running the mod without the game).
package net.minecraft.world.entity.ai.memory;

/** A remembered value; the stand-in only records that there is one. */
public class ExpirableValue<T> {
}
