/*
 * Decides whether a turret should attack a living entity based on its TurretConfig. shouldTarget
 * drops null or dead entities and then asks isProtected, where each exemption returns true on its
 * first match. Only after that does it apply the category flags for players, villagers and golems,
 * hostiles and neutrals. Owner lookups use the server's online player list first and its profile
 * cache for offline players.
 */
package com.example.turrets.util;

import com.example.turrets.blockentity.TurretConfig;
import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public final class TurretTargetingUtil {

    private TurretTargetingUtil() {}

    public static boolean shouldTarget(Level level, LivingEntity entity, TurretConfig config) {
        if (entity == null || !entity.m_6084_()) {
            return false;
        }

        // Protection is checked before the category flags, so a whitelisted or owned entity is
        // spared even when players or hostiles are enabled.
        if (isProtected(level, entity, config)) {
            return false;
        }

        if (entity instanceof Player) {
            return config.isTargetPlayers();
        }

        // Villagers and iron golems follow the neutral flag alone; they never reach the hostile
        // test.
        if (entity instanceof Villager || entity instanceof IronGolem) {
            return config.isTargetNeutral();
        }

        if (config.isTargetHostile() && TargetingUtil.isHostile(entity)) {
            return true;
        }

        // Any other entity that is neither hostile nor in one of the neutral categories, for
        // example MobCategory.WATER_CREATURE, returns false.
        return config.isTargetNeutral() && isNeutral(entity);
    }

    public static boolean isProtected(Level level, LivingEntity entity, TurretConfig config) {
        if (entity instanceof Player player) {
            if (config.getOwner() != null && config.getOwner().equals(player.m_20148_())) {
                return true;
            }
            // The player whitelist is matched by name string, while the owner check above compares
            // UUIDs.
            if (config.isPlayerInWhitelist(player.m_7755_().getString())) {
                return true;
            }
        }

        // The entity-type whitelist matches the registry id as text, in namespace:path form such
        // as "minecraft:zombie".
        String entityTypeId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
        if (config.isEntityTypeInWhitelist(entityTypeId)) {
            return true;
        }

        if (entity instanceof TamableAnimal tamable && tamable.m_21824_()) {
            UUID tameOwner = tamable.m_21805_();
            // Only tamed animals reach these checks. Protect-all wins outright, then a UUID match
            // with the turret owner, then whether the tamer's name is on the player whitelist.
            if (config.isProtectAllTamed()) {
                return true;
            }
            if (config.isProtectOwnerTamed() && tameOwner != null && tameOwner.equals(config.getOwner())) {
                return true;
            }
            if (config.isProtectWhitelistedTamed() && isWhitelistedOwner(level, tameOwner, config)) {
                return true;
            }
        }

        if (config.isProtectOwnerTeam() && isOnOwnerTeam(level, entity, config)) {
            return true;
        }

        if (config.isProtectNamed() && entity.m_8077_()) {
            return true;
        }

        if (config.isProtectBabies() && entity instanceof AgeableMob ageableMob && ageableMob.m_6162_()) {
            return true;
        }

        if (config.isProtectVillagers() && entity instanceof Villager) {
            return true;
        }

        return config.isProtectIronGolems() && entity instanceof IronGolem;
    }

    private static boolean isNeutral(LivingEntity entity) {
        MobCategory category = entity.m_6095_().m_20674_();
        return category == MobCategory.CREATURE
                || category == MobCategory.AMBIENT
                || category == MobCategory.WATER_AMBIENT
                || category == MobCategory.AXOLOTLS
                || category == MobCategory.UNDERGROUND_WATER_CREATURE;
    }

    private static boolean isWhitelistedOwner(Level level, UUID ownerId, TurretConfig config) {
        // Returns false when the pet has no recorded owner or when the level has no server.
        if (ownerId == null || level.m_7654_() == null) {
            return false;
        }

        ServerPlayer onlinePlayer = level.m_7654_().m_6846_().m_11259_(ownerId);
        if (onlinePlayer != null) {
            return config.isPlayerInWhitelist(onlinePlayer.m_7755_().getString());
        }

        // An offline owner is resolved through the profile cache; an unknown UUID gives an empty
        // Optional and so false.
        Optional<GameProfile> profile = level.m_7654_().m_129927_().m_11002_(ownerId);
        return profile.map(GameProfile::getName).map(config::isPlayerInWhitelist).orElse(false);
    }

    private static boolean isOnOwnerTeam(Level level, LivingEntity entity, TurretConfig config) {
        if (config.getOwner() == null || level.m_7654_() == null) {
            return false;
        }

        MinecraftServer server = level.m_7654_();
        Team ownerTeam = null;

        ServerPlayer ownerPlayer = server.m_6846_().m_11259_(config.getOwner());
        if (ownerPlayer != null) {
            ownerTeam = ownerPlayer.m_5647_();
        }

        // Offline owner: look up the team by profile name
        if (ownerTeam == null) {
            // Runs when the owner is offline or online without a team, and looks the team up in
            // the scoreboard by the owner's profile name.
            Optional<GameProfile> profile = server.m_129927_().m_11002_(config.getOwner());
            if (profile.isPresent()) {
                ownerTeam = server.m_129896_().m_83500_(profile.get().getName());
            }
        }

        // Teams are compared by reference, and a null owner team always yields false, so entities
        // without a team are never protected by this rule.
        return ownerTeam != null && ownerTeam == entity.m_5647_();
    }
}
