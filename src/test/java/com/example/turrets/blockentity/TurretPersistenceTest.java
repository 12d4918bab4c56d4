/*
 * For each of the three turret types, places a turret owned by "Steve", then changes its rotation,
 * both whitelists and every flag before checking what survives loading. The first test loads the
 * tag from the placed turret into a fresh block entity built from the same block state and
 * compares the two. The second loads a tag holding only an empty "FriendlyRules" compound into the
 * same turret, twice.
 */
package com.example.turrets.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import example.RunTurrets;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TurretPersistenceTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    /**
     * Map.of gives no iteration order, so the tests never depend on which turret runs first.
     */
    static Map<BlockItem, BiFunction<BlockPos, BlockState, BlockEntity>> turrets() {
        return Map.of(ModBlocks.LASER_TURRET_ITEM.get(), LaserTurretBlockEntity::new,
                ModBlocks.GRENADE_TURRET_ITEM.get(), GrenadeTurretBlockEntity::new,
                ModBlocks.MACHINE_GUN_TURRET_ITEM.get(), MachineGunTurretBlockEntity::new);
    }

    static TurretConfig placeEdited(BlockItem item) throws Exception {
        RunTurrets.World w = RunTurrets.newWorld("Steve");
        RunTurrets.place(w, POS, item);
        TurretConfig c = (TurretConfig) w.level().m_7702_(POS);
        // Called by reflection on the concrete class, so each turret type needs its own public
        // setRotation(float, float).
        c.getClass().getMethod("setRotation", float.class, float.class).invoke(c, 1.25F, -0.5F);
        c.addPlayerToWhitelist("Alex");
        // The list is changed directly, including a blank entry and an upper-case copy of the
        // zombie id; after loading, only "minecraft:zombie" and "minecraft:pig" may remain, in
        // that order.
        c.getEntityTypeWhitelist().addAll(List.of("minecraft:zombie", " ", "MINECRAFT:ZOMBIE", "minecraft:pig"));
        // Flipping every flag away from its starting value means a load that fell back to defaults
        // would show up in the comparison.
        invert(c);
        return c;
    }

    static void invert(TurretConfig c) {
        c.setTargetHostile(!c.isTargetHostile());
        c.setTargetNeutral(!c.isTargetNeutral());
        c.setTargetPlayers(!c.isTargetPlayers());
        c.setProtectOwnerTamed(!c.isProtectOwnerTamed());
        c.setProtectWhitelistedTamed(!c.isProtectWhitelistedTamed());
        c.setProtectOwnerTeam(!c.isProtectOwnerTeam());
        c.setProtectAllTamed(!c.isProtectAllTamed());
        c.setProtectNamed(!c.isProtectNamed());
        c.setProtectBabies(!c.isProtectBabies());
        c.setProtectVillagers(!c.isProtectVillagers());
        c.setProtectIronGolems(!c.isProtectIronGolems());
    }

    static List<Object> flags(TurretConfig c) {
        return List.of(c.isTargetHostile(), c.isTargetNeutral(), c.isTargetPlayers(), c.isProtectOwnerTamed(),
                c.isProtectWhitelistedTamed(), c.isProtectOwnerTeam(), c.isProtectAllTamed(), c.isProtectNamed(),
                c.isProtectBabies(), c.isProtectVillagers(), c.isProtectIronGolems());
    }

    /**
     * List.of throws NullPointerException on a null element, so owner and owner name must both be
     * non-null here; the whitelist is copied so that later edits cannot change the snapshot.
     */
    static List<Object> saved(TurretConfig c) throws Exception {
        return List.of(c.getClass().getMethod("getRotationYaw").invoke(c),
                c.getClass().getMethod("getRotationPitch").invoke(c), c.getOwner(), c.getOwnerName(),
                List.copyOf(c.getPlayerWhitelist()), flags(c));
    }

    @Test
    void eachTurretKeepsItsStateThroughSaveAndLoad() throws Exception {
        for (var turret : turrets().entrySet()) {
            TurretConfig before = placeEdited(turret.getKey());
            BlockEntity be = (BlockEntity) before;
            BlockEntity loaded = turret.getValue().apply(POS, be.getBlockState());
            loaded.m_142466_(be.m_187482_());
            TurretConfig after = (TurretConfig) loaded;
            assertEquals(saved(before), saved(after), turret.getKey().toString());
            assertEquals(List.of("minecraft:zombie", "minecraft:pig"), after.getEntityTypeWhitelist());
        }
    }

    @Test
    void loadingATagLackingKeysKeepsFlagsAndRulesButEmptiesWhitelists() throws Exception {
        for (BlockItem item : turrets().keySet()) {
            TurretConfig c = placeEdited(item);
            // Two rounds with the flags inverted between them check each flag at both values
            // against the missing keys.
            for (int round = 0; round < 2; round++) {
                List<Object> flags = flags(c);
                CompoundTag tag = new CompoundTag();
                tag.m_128365_("FriendlyRules", new CompoundTag());
                ((BlockEntity) c).m_142466_(tag);
                assertEquals(flags, flags(c), item.toString());
                assertEquals(List.of(), c.getPlayerWhitelist());
                assertEquals(List.of(), c.getEntityTypeWhitelist());
                invert(c);
            }
        }
    }
}
