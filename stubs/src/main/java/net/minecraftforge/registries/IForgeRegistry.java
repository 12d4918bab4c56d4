// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry (plain, for running the mod without the game).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** A Forge view of one vanilla registry. */
public interface IForgeRegistry<T> {
    ResourceKey<? extends Registry<T>> getRegistryKey();

    /** Host: the vanilla registry this wraps. */
    Registry<T> registry();

    static <T> IForgeRegistry<T> wrap(Registry<T> registry) {
        return new IForgeRegistry<>() {
            public ResourceKey<? extends Registry<T>> getRegistryKey() { return registry.key(); }
            public Registry<T> registry() { return registry; }
        };
    }
}
