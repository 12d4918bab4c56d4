// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (plain, for running the mod without the game).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** An entity's data slots; slot ids of a class follow those of its superclasses. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity owner;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity owner) {
        this.owner = owner;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        LAST_ID.put(cls, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor.id()))
            throw new IllegalArgumentException("Duplicate id " + accessor.id() + " for " + owner);
        values.put(accessor.id(), accessor.serializer().type().cast(value));
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id()))
            throw new IllegalStateException("Undefined data id " + accessor.id() + " for " + owner);
        return accessor.serializer().type().cast(values.get(accessor.id()));
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        Object old = m_135370_(accessor);
        // Stores the new value only; Minecraft also marks the slot dirty and calls the owner's
        // onSyncedDataUpdated, which this stub never does.
        if (!old.equals(value)) values.put(accessor.id(), accessor.serializer().type().cast(value));
    }
}
