/*
 * Checks the UV searchlight with the "spore" namespace booted. Before any test runs, boot()
 * registers plain blocks and two monster entity types under that namespace and fills the
 * removable_foliage and fungal_blocks tags. Each test builds a fresh world through light() and
 * lays blocks on the y 63 layer just below the searchlight. It spawns mobs through spawn() and
 * advances the server level with tick(). It then reads blocks back through at() and left() and
 * checks mob health. The tests cover the creative-tab entry, floor cleanup, the 60-tick damage
 * rhythm, the reach of the scan, the per-block conversion table, and how the block entity's three
 * counters are saved and reloaded.
 */
package com.example.turrets.compat.spore;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModCreativeTabs;
import example.RunTurrets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UVSearchlightSporeTest {
    /**
     * The searchlight sits one block above the y 63 floor that at() and left() inspect.
     */
    static final BlockPos LIGHT = new BlockPos(0, 64, 0);
    /**
     * Both types are built before boot() and registered by it under the spore namespace; SCENT
     * spawns next to MOB but is expected to keep full health.
     */
    static final EntityType<Monster> MOB = mob("some_mob"), SCENT = mob("scent");
    /**
     * Set by light() in each test; every other helper reads it, so light() must run before spawn,
     * tick, at or left.
     */
    RunTurrets.World w;

    @BeforeAll
    static void boot() {
        // Booting with "spore" is what puts the searchlight in the creative tab and makes it act;
        // the test without spore boots with no argument and expects neither.
        RunTurrets.boot("spore");
        // These ids are the keys and values of the conversion table in
        // cleanupRestoresRemovesOrKeepsByBlock, so each must resolve through block().
        for (String name : new String[] {"biomass_block", "infested_stone", "infested_nothing", "infested_laboratory_block",
                "lab_block", "stone", "fungal_shell", "fungal_moss", "rotten_log", "rotten_planks"}) {
            BuiltInRegistries.f_256975_.register(new ResourceLocation("spore", name), new Block(BlockBehaviour.Properties.m_284310_()));
        }
        // Only fungal_moss and rotten_log are tagged as removable foliage, and the cleanup test
        // expects moss to become air while rotten_log stays; mycelium is tagged fungal and is
        // expected to become dirt.
        BuiltInRegistries.f_256975_.addToTag(tag("removable_foliage"), block("spore:fungal_moss"));
        BuiltInRegistries.f_256975_.addToTag(tag("removable_foliage"), block("spore:rotten_log"));
        BuiltInRegistries.f_256975_.addToTag(tag("fungal_blocks"), block("mycelium"));
        BuiltInRegistries.f_256780_.register(new ResourceLocation("spore", "some_mob"), MOB);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("spore", "scent"), SCENT);
    }

    static EntityType<Monster> mob(String name) {
        return EntityType.Builder.<Monster>m_20704_(Monster::new, MobCategory.MONSTER).m_20712_(name);
    }

    static TagKey<Block> tag(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("spore", name));
    }

    static Block block(String id) {
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id));
    }

    /**
     * Returns the registry id as text, for example "minecraft:stone" or "spore:fungal_shell", so
     * assertions compare strings.
     */
    String at(int x, int y, int z) {
        return BuiltInRegistries.f_256975_.m_7981_(w.level().m_8055_(new BlockPos(x, y, z)).m_60734_()).toString();
    }

    void light(BlockPos pos) {
        w = RunTurrets.newWorld("Steve");
        RunTurrets.setBlock(w, pos, ModBlocks.UV_SEARCHLIGHT.get());
    }

    /**
     * Mobs stand on the row z 2.5, two blocks from the searchlight's z; health is raised to 100 so
     * the 30-point steps asserted later are visible, and a null effect leaves the mob without one.
     */
    LivingEntity spawn(EntityType<Monster> type, double x, MobEffect effect) {
        LivingEntity mob = RunTurrets.spawn(w.level(), type, x, 64, 2.5);
        mob.setMaxHealth(100);
        mob.setHealth(100);
        if (effect != null) mob.m_7292_(new MobEffectInstance(effect, 1000, 0));
        return mob;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) w.level().tick();
    }

    /**
     * Counts one id over the 21 by 21 square from -10 to 10 on both axes, 441 cells in all.
     */
    int left(String id) {
        int n = 0;
        for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) n += at(x, 63, z).equals(id) ? 1 : 0;
        return n;
    }

    @Test
    void searchlightCleansFungalFloorAndHurtsFungalMobs() {
        assertTrue(ModCreativeTabs.DEFENSE_TURRETS_TAB.get().getDisplayItems().stream()
                .anyMatch(s -> s.getItem() == ModBlocks.UV_SEARCHLIGHT_ITEM.get()));
        light(LIGHT);
        // Java's remainder keeps the sign, so the even x values -10, -8 … 10 give 11 biomass
        // columns and the other 10 columns get stone; the later assertion expects 10 * 21 = 210
        // stone cells to remain.
        for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++)
            RunTurrets.setBlock(w, new BlockPos(x, 63, z), block(x % 2 == 0 ? "spore:biomass_block" : "stone"));
        LivingEntity sporeMob = spawn(MOB, 3, null), poisoned = spawn(RunTurrets.ZOMBIE, 5, MobEffects.f_19614_),
                zombie = spawn(RunTurrets.ZOMBIE, 7, null);
        // 2400 ticks is forty 60-tick sweeps, enough for the whole floor to be cleared.
        tick(2400);
        assertEquals(0, left("spore:biomass_block"));
        assertEquals(10 * 21, left("minecraft:stone"));
        assertFalse(sporeMob.m_6084_());
        // The zombie given an effect is expected to take "magic" damage, while the plain zombie
        // below keeps its full 100.
        assertEquals("magic", poisoned.getLastDamageSource().getMsgId());
        assertFalse(poisoned.m_6084_());
        assertEquals(100, zombie.m_21223_());
    }

    @Test
    void scanCoversCubeOncePerPassAndSweepsEvery60Ticks() {
        light(LIGHT);
        for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++)
            RunTurrets.setBlock(w, new BlockPos(x, 63, z), block("spore:biomass_block"));
        // The first two points are 24 blocks from the light on every axis, and each of the last
        // three is 25 blocks out on one axis; the final assertion expects the first two to become
        // air and the last three to stay, so the scan reaches exactly 24 blocks each way.
        int[][] edges = {{24, 40, -24}, {-24, 88, 24}, {25, 64, 0}, {0, 39, 0}, {0, 64, -25}};
        for (int[] e : edges) RunTurrets.setBlock(w, new BlockPos(e[0], e[1], e[2]), block("spore:fungal_shell"));
        // The withered zombie at x 23 is inside the 24-block reach; far at x 26 is outside it and
        // must keep 100 health.
        LivingEntity sporeMob = spawn(MOB, 3, null), withered = spawn(RunTurrets.ZOMBIE, 23, MobEffects.f_19615_),
                scent = spawn(SCENT, 5, null), far = spawn(MOB, 26, null);
        // No damage lands through tick 59; the first 30-point hit lands on tick 60, and the next
        // on tick 120.
        tick(59);
        assertEquals(100, sporeMob.m_21223_());
        tick(1);
        assertEquals(70, sporeMob.m_21223_());
        assertEquals(70, withered.m_21223_());
        // After 60 ticks about 74.5% of the 441 cells, roughly 329, should still be biomass,
        // within a tolerance of about 31 cells.
        assertEquals(441 * 0.745, left("spore:biomass_block"), 441 * 0.07);
        tick(59);
        assertEquals(70, sporeMob.m_21223_());
        tick(1);
        assertEquals(40, sporeMob.m_21223_());
        // After 120 ticks about 216 cells are expected to remain, and after 240 ticks about 106.
        assertEquals(441 * 0.49, left("spore:biomass_block"), 441 * 0.07);
        tick(120);
        assertEquals(441 * 0.24, left("spore:biomass_block"), 441 * 0.07);
        // This brings the total to 2400 ticks before the final range and exemption checks.
        tick(2160);
        assertEquals(100, scent.m_21223_());
        assertEquals(100, far.m_21223_());
        assertEquals("minecraft:air minecraft:air spore:fungal_shell spore:fungal_shell spore:fungal_shell",
                String.join(" ", Arrays.stream(edges).map(e -> at(e[0], e[1], e[2])).toList()));
    }

    @Test
    void cleanupRestoresRemovesOrKeepsByBlock() {
        light(LIGHT);
        // Map.of does not fix an order, but keySet and entrySet of the same map iterate alike, so
        // the second loop meets each id at the x where the first loop placed it.
        Map<String, String> cases = Map.of("minecraft:mycelium", "minecraft:dirt",
                "spore:infested_stone", "minecraft:stone", "spore:infested_laboratory_block", "spore:lab_block",
                "spore:infested_nothing", "minecraft:air", "spore:fungal_moss", "minecraft:air",
                "spore:fungal_shell", "minecraft:air", "spore:rotten_log", "spore:rotten_log",
                "spore:rotten_planks", "spore:rotten_planks", "spore:lab_block", "spore:lab_block",
                "minecraft:stone", "minecraft:stone");
        int x = 2;
        // Blocks go in a row from x 2 to x 11 on z 0.
        for (String id : cases.keySet()) RunTurrets.setBlock(w, new BlockPos(x++, 63, 0), block(id));
        tick(2400);
        x = 2;
        for (Map.Entry<String, String> c : cases.entrySet()) assertEquals(c.getValue(), at(x++, 63, 0), c.getKey());
    }

    @Test
    void countersSurviveSaveAndLoadAndAreBroughtIntoRange() {
        light(LIGHT);
        // After 195 ticks the saved tag is expected to hold tickCounter 75, scanCycle 1 and
        // entityTickCounter 15; 195 mod 60 is 15, in step with the 60-tick damage rhythm.
        tick(195);
        CompoundTag saved = w.level().m_7702_(LIGHT).m_187482_();
        assertEquals(counters(75, 1, 15), counters(saved));
        // x 200 is far outside the first light's 24-block reach, so only the reloaded light can
        // affect the mob spawned there.
        BlockPos other = new BlockPos(200, 64, 0);
        RunTurrets.setBlock(w, other, ModBlocks.UV_SEARCHLIGHT.get());
        var reloaded = w.level().m_7702_(other);
        // Loading the saved tag and saving again must give an equal tag.
        reloaded.m_142466_(saved);
        assertEquals(saved, reloaded.m_187482_());
        // Out-of-range values: the expected result after loading is tickCounter 10, scanCycle 0,
        // entityTickCounter 10.
        CompoundTag bad = new CompoundTag();
        bad.m_128405_("tickCounter", 250);
        bad.m_128356_("scanCycle", -3);
        bad.m_128405_("entityTickCounter", -50);
        reloaded.m_142466_(bad);
        assertEquals(counters(10, 0, 10), counters(reloaded.m_187482_()));
        // With entityTickCounter at 10, the mob's state is expected to hold for 49 ticks and
        // change on the 50th, when the counter reaches 60.
        LivingEntity sporeMob = RunTurrets.spawn(w.level(), MOB, 202.5, 64, 0.5);
        tick(49);
        assertTrue(sporeMob.m_6084_());
        tick(1);
        assertFalse(sporeMob.m_6084_());
    }

    static List<Long> counters(long tick, long cycle, long entity) {
        return List.of(tick, cycle, entity);
    }

    /**
     * The int reads widen to long, so both overloads yield comparable List<Long> values.
     */
    static List<Long> counters(CompoundTag tag) {
        return counters(tag.m_128451_("tickCounter"), tag.m_128454_("scanCycle"), tag.m_128451_("entityTickCounter"));
    }
}
