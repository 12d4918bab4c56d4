// Stand-in for Minecraft's net.minecraft.core.Registry (plain, for running the mod without the game).
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** Hook for registries whose entries come from data files on first use. */
    @Nullable
    protected T loadMissing(ResourceLocation id) { return null; }

    @Nullable
    private synchronized T find(ResourceLocation id) {
        T value = byId.get(id);
        if (value == null) {
            value = loadMissing(id);
            // A lookup here can load a missing entry and register it on the spot; Minecraft's
            // registries are filled up front and then frozen, so there a missing id stays missing.
            if (value != null) register(id, value);
        }
        return value;
    }

    public boolean m_7804_(ResourceLocation id) { return find(id) != null; }

    @Nullable
    public T m_7745_(ResourceLocation id) { return id == null ? null : find(id); }

    @Nullable
    public synchronized ResourceLocation m_7981_(T value) { return byValue.get(value); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        T value = entryKey.registry().equals(key.location()) ? find(entryKey.location()) : null;
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entryKey);
        return new Holder.Reference<>(entryKey, value);
    }

    /**
     * Tags here are plain sets filled by direct calls, not loaded from tag data files as in
     * Minecraft.
     */
    public synchronized void addToTag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, t -> Collections.newSetFromMap(new IdentityHashMap<>())).add(value);
    }

    public synchronized boolean isInTag(TagKey<T> tag, T value) {
        Set<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    public synchronized Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
