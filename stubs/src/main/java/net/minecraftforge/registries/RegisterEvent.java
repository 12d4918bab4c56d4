// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (plain, for running the mod without the game).
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Host: fires one event per registry in Forge's order. */
    public static void postAll(IEventBus bus) {
        // This stub posts events for only these six registries, while Forge posts one for every
        // registry.
        List<ResourceKey<? extends Registry<?>>> order = List.of(Registries.f_256747_, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.SOUND_EVENT, Registries.f_279569_);
        for (ResourceKey<? extends Registry<?>> key : order) bus.post(new RegisterEvent(key));
    }
}
