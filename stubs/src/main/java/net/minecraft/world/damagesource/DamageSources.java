// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (plain, for running the mod without the game).
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    private Holder<DamageType> type(String name) {
        return types.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name)));
    }

    public DamageSource m_269264_() { return new DamageSource(type("generic"), null, null); }

    public DamageSource m_269425_() { return new DamageSource(type("magic"), null, null); }

    /**
     * This stub always gives the explosion type, whereas Minecraft's DamageSources picks
     * player_explosion when both entities are given.
     */
    public DamageSource m_269036_(@Nullable Entity source, @Nullable Entity attacker) {
        return new DamageSource(type("explosion"), source, attacker);
    }
}
