// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType (plain, for running the mod without the game).
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
    private final String name;

    public MemoryModuleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
