// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain (plain, for running the mod without the game).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.ExpirableValue;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<? extends ExpirableValue<?>>> memories = new HashMap<>();

    public Map<MemoryModuleType<?>, Optional<? extends ExpirableValue<?>>> m_147339_() { return memories; }

    /**
     * This checks only the key, whereas Minecraft's Brain keeps registered memories as empty and
     * checks that a value is present.
     */
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    // A null value forgets the memory.
    public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, Optional.of(new ExpirableValue<U>()));
    }
}
