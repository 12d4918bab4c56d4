/*
 * Declares the grenade and bullet projectile entity types, both in MobCategory.MISC and created by
 * their constructor references when the deferred register fires.
 */
package com.example.turrets.client.registry;

import com.example.turrets.entity.BulletProjectile;
import com.example.turrets.entity.GrenadeProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "defenseturrets");

    /**
     * The grenade uses 0.25F sizes and the values 4 and 10, where the bullet uses 0.5F, 64 and 1;
     * the explicit type argument keeps the result typed to match the field.
     */
    public static final RegistryObject<EntityType<GrenadeProjectile>> GRENADE_PROJECTILE = ENTITIES.register("grenade_projectile",
            () -> EntityType.Builder.<GrenadeProjectile>m_20704_(GrenadeProjectile::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("grenade_projectile"));

    public static final RegistryObject<EntityType<BulletProjectile>> BULLET = ENTITIES.register("bullet",
            () -> EntityType.Builder.<BulletProjectile>m_20704_(BulletProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("bullet"));
}
