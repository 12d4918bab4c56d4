// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (plain, for running the mod without the game).
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class RegistryAccess {
    private static final RegistryAccess BUILTIN = new RegistryAccess();
    private final Registry<DamageType> damageTypes = new DamageTypeRegistry();

    private RegistryAccess() {
        // Only these three vanilla damage types exist up front here; in Minecraft every damage
        // type, vanilla ones included, comes from data pack JSON loaded with the world.
        damageTypes.register(new ResourceLocation("generic"), new DamageType("generic"));
        damageTypes.register(new ResourceLocation("magic"), new DamageType("magic"));
        damageTypes.register(new ResourceLocation("explosion"), new DamageType("explosion"));
    }

    public static RegistryAccess builtin() { return BUILTIN; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        if (key.equals(Registries.f_268580_)) return (Registry<E>) (Registry) damageTypes;
        Registry<E> registry = (Registry<E>) BuiltInRegistries.byKey((ResourceKey) key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }

    /** Damage types: vanilla ones in code, others read from data/<ns>/damage_type/<path>.json on first use. */
    private static final class DamageTypeRegistry extends Registry<DamageType> {
        DamageTypeRegistry() {
            super(Registries.f_268580_);
        }

        @Override
        protected DamageType loadMissing(ResourceLocation id) {
            String path = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = RegistryAccess.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in == null) return null;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Only message_id is read; Minecraft's damage type also reads exhaustion and
                // scaling from the same file.
                return new DamageType(json.get("message_id").getAsString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
