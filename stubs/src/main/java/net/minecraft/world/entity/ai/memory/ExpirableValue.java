// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.ExpirableValue (plain, for running the mod without the game).
package net.minecraft.world.entity.ai.memory;

public class ExpirableValue<T> {
    private final T value;

    public ExpirableValue(T value) { this.value = value; }

    public T getValue() { return value; }
}
