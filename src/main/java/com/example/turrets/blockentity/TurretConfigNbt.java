/*
 * Stores the parts of a TurretConfig that the turret's own config code leaves to it: the
 * entity-type whitelist as a list of compounds with an Id key under EntityTypeWhitelist, and eight
 * protection flags inside a FriendlyRules compound. saveExtended and loadExtended mirror each
 * other and work only through the TurretConfig interface, so any implementation can reuse them.
 */
package com.example.turrets.blockentity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Helpers para NBT das configs.
 */
public final class TurretConfigNbt {

    private static final String ENTITY_WHITELIST = "EntityTypeWhitelist";
    private static final String FRIENDLY_RULES = "FriendlyRules";

    private TurretConfigNbt() {}

    public static void saveExtended(TurretConfig cfg, CompoundTag tag) {
        ListTag entities = new ListTag();
        for (String id : cfg.getEntityTypeWhitelist()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Id", id);
            entities.add(entry);
        }
        tag.m_128365_(ENTITY_WHITELIST, entities);

        CompoundTag rules = new CompoundTag();
        rules.m_128379_("ProtectOwnerTamed", cfg.isProtectOwnerTamed());
        rules.m_128379_("ProtectWhitelistedTamed", cfg.isProtectWhitelistedTamed());
        rules.m_128379_("ProtectOwnerTeam", cfg.isProtectOwnerTeam());
        rules.m_128379_("ProtectAllTamed", cfg.isProtectAllTamed());
        rules.m_128379_("ProtectNamed", cfg.isProtectNamed());
        rules.m_128379_("ProtectBabies", cfg.isProtectBabies());
        rules.m_128379_("ProtectVillagers", cfg.isProtectVillagers());
        rules.m_128379_("ProtectIronGolems", cfg.isProtectIronGolems());
        tag.m_128365_(FRIENDLY_RULES, rules);
    }

    public static void loadExtended(TurretConfig cfg, CompoundTag tag) {
        // The list is cleared even when the key is absent, so a tag without EntityTypeWhitelist
        // yields an empty list.
        cfg.getEntityTypeWhitelist().clear();
        if (tag.m_128441_(ENTITY_WHITELIST)) {
            ListTag entities = tag.m_128437_(ENTITY_WHITELIST, 10);
            for (int i = 0; i < entities.size(); i++) {
                String id = entities.m_128728_(i).m_128461_("Id");
                // Blank ids are skipped, and addEntityTypeToWhitelist drops case-insensitive
                // duplicates, so the entries zombie, ZOMBIE and a blank one load as just zombie.
                if (!id.isBlank()) {
                    cfg.addEntityTypeToWhitelist(id);
                }
            }
        }

        // Without FriendlyRules every protection flag keeps its current value; inside it, each key
        // is optional on its own.
        if (!tag.m_128441_(FRIENDLY_RULES)) {
            return;
        }

        CompoundTag rules = tag.m_128469_(FRIENDLY_RULES);
        if (rules.m_128441_("ProtectOwnerTamed")) cfg.setProtectOwnerTamed(rules.m_128471_("ProtectOwnerTamed"));
        if (rules.m_128441_("ProtectWhitelistedTamed")) cfg.setProtectWhitelistedTamed(rules.m_128471_("ProtectWhitelistedTamed"));
        if (rules.m_128441_("ProtectOwnerTeam")) cfg.setProtectOwnerTeam(rules.m_128471_("ProtectOwnerTeam"));
        if (rules.m_128441_("ProtectAllTamed")) cfg.setProtectAllTamed(rules.m_128471_("ProtectAllTamed"));
        if (rules.m_128441_("ProtectNamed")) cfg.setProtectNamed(rules.m_128471_("ProtectNamed"));
        if (rules.m_128441_("ProtectBabies")) cfg.setProtectBabies(rules.m_128471_("ProtectBabies"));
        if (rules.m_128441_("ProtectVillagers")) cfg.setProtectVillagers(rules.m_128471_("ProtectVillagers"));
        if (rules.m_128441_("ProtectIronGolems")) cfg.setProtectIronGolems(rules.m_128471_("ProtectIronGolems"));
    }
}
