// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister (plain, for running the mod without the game).
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Registry<T> knownRegistry; // null: looked up by key when registration runs
    private final String namespace;
    private final Map<String, Consumer<Registry<T>>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registered;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, Registry<T> knownRegistry, String namespace) {
        this.registryKey = registryKey;
        this.knownRegistry = knownRegistry;
        this.namespace = namespace;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String namespace) {
        return new DeferredRegister<>(registry.getRegistryKey(), registry.registry(), namespace);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String namespace) {
        return new DeferredRegister<>(key, null, namespace);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) throw new IllegalStateException("Cannot register " + name + " after registration has run");
        if (entries.containsKey(name)) throw new IllegalArgumentException("Duplicate registration " + namespace + ":" + name);
        ResourceLocation id = new ResourceLocation(namespace, name);
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(name, registry -> {
            I value = Objects.requireNonNull(supplier.get(), "Supplier for " + id + " returned null");
            registry.register(id, value);
            object.bind(value);
        });
        return object;
    }

    /** Attaches this register to the mod bus: it fills its registry when the RegisterEvent for it fires. */
    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister for " + namespace + " attached twice");
        attached = true;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (registered || !event.getRegistryKey().location().equals(registryKey.location())) return;
        Registry<T> registry = knownRegistry != null ? knownRegistry : BuiltInRegistries.byKey(registryKey);
        if (registry == null) throw new IllegalStateException("Unknown registry " + registryKey.location());
        registered = true;
        for (Consumer<Registry<T>> entry : entries.values()) entry.accept(registry);
    }
}
