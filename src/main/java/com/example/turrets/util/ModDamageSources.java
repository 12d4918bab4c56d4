/*
 * Defines laser and bullet damage type keys in the defenseturrets namespace and turns each into a
 * damage source resolved against the level's registry access.
 */
package com.example.turrets.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ModDamageSources {

    public static final ResourceKey<DamageType> LASER =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("defenseturrets", "laser"));

    public static final ResourceKey<DamageType> BULLET =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("defenseturrets", "bullet"));

    /**
     * Looks LASER up in the level's damage-type registry on every call; source and attacker are
     * passed into the DamageSource unchanged, in that order.
     */
    public static DamageSource laser(Level level, Entity source, Entity attacker) {
        return new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(LASER),
                source, attacker
        );
    }

    /**
     * Same lookup as laser, using the BULLET key.
     */
    public static DamageSource bullet(Level level, Entity source, Entity attacker) {
        return new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(BULLET),
                source, attacker
        );
    }
}
