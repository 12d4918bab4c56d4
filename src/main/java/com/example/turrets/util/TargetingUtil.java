package com.example.turrets.util;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TargetingUtil {
    /**
     * Finds the nearest hostile mob within range
     * Excludes dead entities, invulnerable, and clearly invalid entities
     */
    public static LivingEntity findNearestTarget(Level level, BlockPos turretPos, float range) {
        // The box grows range blocks in every direction from the turret block, so corners reach
        // farther than range.
        AABB searchArea = new AABB(turretPos).m_82400_(range);
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, searchArea);

        LivingEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (LivingEntity entity : entities) {
            // Skip invalid targets immediately
            if (!isValidTarget(entity)) continue;

            // Skip non-hostile entities
            if (!isHostile(entity)) continue;

            // Distance is squared and measured to the block center; it is only compared, never
            // converted back to blocks.
            double distance = entity.m_20275_(
                    turretPos.m_123341_() + 0.5,
                    turretPos.m_123342_() + 0.5,
                    turretPos.m_123343_() + 0.5
            );

            // Strict less-than keeps the first entity found when two are equally near. Returns
            // null when nothing qualifies.
            if (distance < nearestDistance) {
                nearest = entity;
                nearestDistance = distance;
            }
        }

        return nearest;
    }

    /**
     * Validates if an entity is a valid target
     */
    private static boolean isValidTarget(LivingEntity entity) {
        // Must be alive
        if (!entity.m_6084_()) return false;

        // Must not be invulnerable
        if (entity.m_20147_()) return false;

        // Check for zero or negative health
        float maxHealth = entity.m_21233_();
        // Entities with non-positive max health or current health, or health above the maximum,
        // are never treated as targets.
        if (maxHealth <= 0) return false;

        float currentHealth = entity.m_21223_();
        if (currentHealth <= 0) return false;

        // Health must not be greater than max (impossible state)
        if (currentHealth > maxHealth) return false;

        // Skip entities that block a generic damage source; any failure here rejects the entity
        try {
            // A generic damage source is used to probe whether the entity is currently blocking
            // damage; such entities are skipped.
            DamageSource damageSource = entity.m_269291_().m_269264_();
            if (entity.m_21275_(damageSource)) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Determines if an entity counts as hostile for turret targeting
     */
    public static boolean isHostile(LivingEntity entity) {
        // Never target players
        if (entity instanceof Player) return false;

        // Monsters are always hostile
        if (entity instanceof Monster) return true;

        // Check mob category
        if (entity.m_6095_().m_20674_() == MobCategory.MONSTER) {
            return true;
        }

        // Check entity type tag
        if (entity.m_6095_().m_204039_(EntityTypeTags.f_13121_)) {
            return true;
        }

        // Check if mob is currently angry or has a target
        if (entity instanceof Mob mobEntity) {
            // Check for active target
            if (mobEntity.m_5448_() != null) {
                return true;
            }

            // Check if mob is currently aggressive
            if (mobEntity.m_5912_()) {
                return true;
            }

            // Check Brain memories for hostile indication
            if (mobEntity.m_6274_() != null) {
                Brain<?> brain = mobEntity.m_6274_();
                // Check if brain has any memories
                if (!brain.m_147339_().isEmpty()) {
                    // A brain-driven mob that remembers being angry at someone is hostile.
                    if (brain.m_21874_(MemoryModuleType.f_26334_)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
