/*
 * Removes blocks and damages living entities tied to the "spore" mod within 24 blocks of the
 * searchlight, as seen from the block's corner coordinates. Each server tick visits one of 120
 * precomputed groups of offsets, which together cover the 49×49×49 cube around the block. Each
 * non-ignored block visited is cleaned with a 0.51 chance: deleted, turned to dirt, or restored to
 * an uninfested counterpart. getGroupIndex orders the groups afresh each cycle from the position
 * and the cycle count. Block classifications are cached per Block, cleared at each cycle end and
 * on load. Every 60 ticks, matching entities in the same cube take 30 damage.
 */
package com.example.turrets.compat.spore;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.compat.CompatMods;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class UVSearchlightBlockEntity extends BlockEntity {

    private static final boolean SPORE_MOD_LOADED = CompatMods.SPORE_LOADED;

    private static final boolean CLEANING_ENABLED = true;

    private static final int CLEAN_RANGE = 24;
    /**
     * 24 * 2 + 1 = 49, so offsets run from -24 to 24 on each axis, and TOTAL_SCAN_POSITIONS is
     * 117,649.
     */
    private static final int SCAN_DIAMETER = CLEAN_RANGE * 2 + 1;
    private static final int TOTAL_SCAN_POSITIONS = SCAN_DIAMETER * SCAN_DIAMETER * SCAN_DIAMETER;
    /**
     * 117,649 / 120 is 980 with remainder 49, so createScanGroups makes 49 groups of 981 offsets
     * and 71 of 980.
     */
    private static final int SCAN_GROUP_COUNT = 120;
    private static final int ENTITY_CLEAN_INTERVAL = 60;
    private static final float CLEAN_CHANCE = 0.51F;
    /**
     * A fixed seed makes the shuffled groups identical on every run and for every searchlight.
     * getGroupIndex also mixes this seed into its per-cycle hash.
     */
    private static final long SCAN_SHUFFLE_SEED = 0x6A09E667F3BCC909L;
    // All strides are coprime with SCAN_GROUP_COUNT, so one cycle visits every group exactly once
    private static final int[] GROUP_STRIDES = {
            1, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 49, 53, 59, 61,
            67, 71, 73, 77, 79, 83, 89, 91, 97, 101, 103, 107, 109, 113, 119
    };
    /**
     * Built once per class load and shared by all searchlights, about 117k ints in all.
     */
    private static final int[][] SCAN_GROUPS = createScanGroups();

    /**
     * Checked before any tag or name test, so these spore blocks are never cleaned even if they
     * match the fungal rules.
     */
    private static final Set<ResourceLocation> IGNORED_BLOCKS = Set.of(
            new ResourceLocation("spore", "rotten_planks"),
            new ResourceLocation("spore", "rotten_log"),
            new ResourceLocation("spore", "rotten_slab"),
            new ResourceLocation("spore", "rotten_stair"));

    /**
     * A block in either this tag or FUNGAL_SPECIAL_BLOCKS counts as fungal.
     */
    private static final TagKey<Block> FUNGAL_BLOCKS = TagKey.m_203882_(
            Registries.f_256747_,
            new ResourceLocation("spore", "removable_foliage"));

    private static final TagKey<Block> FUNGAL_SPECIAL_BLOCKS = TagKey.m_203882_(
            Registries.f_256747_,
            new ResourceLocation("spore", "fungal_blocks"));

    private static final CleanupRule IGNORE_RULE = new CleanupRule(CleanupAction.IGNORE, null);
    private static final CleanupRule DELETE_RULE = new CleanupRule(CleanupAction.DELETE, null);
    /**
     * Only RESTORE rules carry a state. applyCleanup chooses between placing and removing purely
     * by whether restoreState is non-null.
     */
    private static final CleanupRule RESTORE_DIRT_RULE = new CleanupRule(CleanupAction.RESTORE_DIRT,
            Blocks.f_50493_.m_49966_());

    /**
     * Cursor 0..119 within the current cycle; getGroupIndex turns it into a group index.
     */
    private int tickCounter = 0;
    /**
     * Number of completed cycles. Because it feeds getGroupIndex's hash, each cycle visits the
     * groups in a new order.
     */
    private long scanCycle = 0L;
    private int entityTickCounter = 0;
    /**
     * Reused for every offset to avoid allocating a BlockPos. applyCleanup receives this same
     * instance.
     */
    private final BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
    /**
     * Keyed by Block identity, not state. Whichever state of a block is classified first therefore
     * decides the rule for all its states until the cache is cleared.
     */
    private final Map<Block, CleanupRule> cleanupCache = new IdentityHashMap<>();

    public UVSearchlightBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UV_SEARCHLIGHT.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, UVSearchlightBlockEntity blockEntity) {
        if (level.f_46443_ || !SPORE_MOD_LOADED) {
            return;
        }

        // The scan uses tickCounter before it is advanced, so cursor 0 is scanned on the first
        // tick of each cycle.
        blockEntity.scanNextGroup(level, pos);
        blockEntity.advanceScanCycle();
        blockEntity.advanceEntityTimer(level, pos);
    }

    private void scanNextGroup(Level level, BlockPos centerPos) {
        int groupIndex = getGroupIndex(centerPos, this.scanCycle, this.tickCounter);
        for (int packedOffset : SCAN_GROUPS[groupIndex]) {
            // Unpack the offset stored as x + y * d + z * d * d
            int remaining = packedOffset;
            // Example: packed 117,648 gives 48, then 48, then 48 before subtracting 24, so the
            // offset is (24, 24, 24). Packed 0 gives (-24, -24, -24).
            int offsetX = remaining % SCAN_DIAMETER - CLEAN_RANGE;
            remaining /= SCAN_DIAMETER;
            int offsetY = remaining % SCAN_DIAMETER - CLEAN_RANGE;
            int offsetZ = remaining / SCAN_DIAMETER - CLEAN_RANGE;

            scanPos.m_122178_(
                    centerPos.m_123341_() + offsetX,
                    centerPos.m_123342_() + offsetY,
                    centerPos.m_123343_() + offsetZ);

            if (!level.m_46805_(scanPos)) {
                continue;
            }

            BlockState blockState = level.m_8055_(scanPos);
            // States for which m_60795_ is true are skipped before classification, so their Block
            // never enters the cache.
            if (blockState.m_60795_()) {
                continue;
            }

            CleanupRule cleanupRule = cleanupCache.get(blockState.m_60734_());
            if (cleanupRule == null) {
                cleanupRule = classifyBlock(blockState);
                cleanupCache.put(blockState.m_60734_(), cleanupRule);
            }

            if (cleanupRule.action() == CleanupAction.IGNORE) {
                continue;
            }

            // A block that fails this roll stays and can be picked up again when its group comes
            // round next cycle.
            if (level.f_46441_.m_188501_() >= CLEAN_CHANCE) {
                continue;
            }

            applyCleanup(level, scanPos, cleanupRule);
        }
    }

    private void advanceScanCycle() {
        this.tickCounter++;
        if (this.tickCounter >= SCAN_GROUP_COUNT) {
            this.tickCounter = 0;
            this.scanCycle++;
            // Clearing here limits how long a stale classification is reused to one 120-tick
            // cycle.
            cleanupCache.clear();
        }
    }

    private void advanceEntityTimer(Level level, BlockPos centerPos) {
        this.entityTickCounter++;
        if (this.entityTickCounter >= ENTITY_CLEAN_INTERVAL) {
            this.entityTickCounter = 0;
            cleanFungalEntities(level, centerPos);
        }
    }

    /**
     * The checks run in a fixed order: ignore list, fungal test, dirt case, infested restore, and
     * otherwise delete. A non-fungal block, or any ignored one, yields IGNORE_RULE.
     */
    private static CleanupRule classifyBlock(BlockState blockState) {
        ResourceLocation blockName = BuiltInRegistries.f_256975_.m_7981_(blockState.m_60734_());
        if (IGNORED_BLOCKS.contains(blockName)) {
            return IGNORE_RULE;
        }

        String namespace = blockName.m_135827_();
        String path = blockName.m_135815_();

        boolean isFungal = blockState.m_204336_(FUNGAL_BLOCKS) || blockState.m_204336_(FUNGAL_SPECIAL_BLOCKS);
        // The name-based fallback applies only to blocks in the "spore" namespace that carry
        // neither tag.
        if (!isFungal && namespace.equals("spore")) {
            isFungal = path.contains("remains")
                    || path.contains("biomass")
                    || path.contains("bile")
                    || path.contains("membrane")
                    || path.equals("fungal_shell")
                    || path.equals("mycelium_block")
                    || path.startsWith("infested_");
        }

        if (!isFungal) {
            return IGNORE_RULE;
        }

        // A fungal block that is Blocks.f_50195_ is replaced with the default state of
        // Blocks.f_50493_ instead of being removed.
        if (blockState.m_60713_(Blocks.f_50195_)) {
            return RESTORE_DIRT_RULE;
        }

        if (namespace.equals("spore") && path.startsWith("infested_")) {
            // Example: "spore:infested_stone" looks up "stone". If no block is found, the rule
            // falls through to DELETE_RULE.
            BlockState restoreState = findRestoreState(path.substring("infested_".length()));
            if (restoreState != null) {
                return new CleanupRule(CleanupAction.RESTORE_BLOCK, restoreState);
            }
        }

        return DELETE_RULE;
    }

    /**
     * Returns the default state of the first block found, or null if every lookup fails.
     */
    private static BlockState findRestoreState(String cleanPath) {
        if (cleanPath.startsWith("laboratory_block")) {
            // String.replace swaps every occurrence, so "laboratory_block_slab" becomes
            // "lab_block_slab".
            cleanPath = cleanPath.replace("laboratory_block", "lab_block");
        }

        String[] namespacesToTry = { "minecraft", "spore", "" };
        for (String namespace : namespacesToTry) {
            // The first two attempts use explicit namespaces; the third passes the path alone to
            // the single-argument constructor.
            ResourceLocation blockName = namespace.isEmpty()
                    ? new ResourceLocation(cleanPath)
                    : new ResourceLocation(namespace, cleanPath);

            Block block = BuiltInRegistries.f_256975_.m_7745_(blockName);
            // Both a null result and Blocks.f_50016_ count as not found, so the loop moves on to
            // the next namespace.
            if (block != null && block != Blocks.f_50016_) {
                return block.m_49966_();
            }
        }

        return null;
    }

    private static void applyCleanup(Level level, BlockPos blockPos, CleanupRule cleanupRule) {
        if (cleanupRule.restoreState() != null) {
            // A restore write returns without checking its result, so the fallbacks below apply
            // only to deletion.
            level.m_7731_(blockPos, cleanupRule.restoreState(), 3);
            return;
        }

        // If setting the default state of Blocks.f_50016_ reports failure, m_46961_ is tried next,
        // and m_7471_ after that.
        boolean removed = level.m_7731_(blockPos, Blocks.f_50016_.m_49966_(), 3);
        if (!removed) {
            removed = level.m_46961_(blockPos, false);
        }
        if (!removed) {
            level.m_7471_(blockPos, false);
        }
    }

    private static int[][] createScanGroups() {
        int[] shuffledPositions = new int[TOTAL_SCAN_POSITIONS];
        for (int index = 0; index < shuffledPositions.length; index++) {
            shuffledPositions[index] = index;
        }

        Random random = new Random(SCAN_SHUFFLE_SEED);
        // A Fisher–Yates shuffle with the fixed seed, so the same permutation of 0..117,648 is
        // produced on every run.
        for (int index = shuffledPositions.length - 1; index > 0; index--) {
            int swapIndex = random.nextInt(index + 1);
            int value = shuffledPositions[index];
            shuffledPositions[index] = shuffledPositions[swapIndex];
            shuffledPositions[swapIndex] = value;
        }

        int[][] groups = new int[SCAN_GROUP_COUNT][];
        int baseGroupSize = TOTAL_SCAN_POSITIONS / SCAN_GROUP_COUNT;
        int largerGroupCount = TOTAL_SCAN_POSITIONS % SCAN_GROUP_COUNT;
        int offset = 0;

        for (int groupIndex = 0; groupIndex < SCAN_GROUP_COUNT; groupIndex++) {
            // Groups are contiguous slices of the shuffled array, so each offset belongs to
            // exactly one group, and the first largerGroupCount groups take one extra.
            int groupSize = baseGroupSize + (groupIndex < largerGroupCount ? 1 : 0);
            groups[groupIndex] = new int[groupSize];
            System.arraycopy(shuffledPositions, offset, groups[groupIndex], 0, groupSize);
            offset += groupSize;
        }

        return groups;
    }

    private static int getGroupIndex(BlockPos centerPos, long cycle, int groupCursor) {
        // The hash combines the value of m_121878_ for the position with the cycle, so
        // searchlights at different positions usually walk the groups in different orders.
        long cycleSeed = mix64(centerPos.m_121878_() ^ mix64(cycle + SCAN_SHUFFLE_SEED));
        int start = Math.floorMod(cycleSeed, SCAN_GROUP_COUNT);
        int strideIndex = Math.floorMod(mix64(cycleSeed), GROUP_STRIDES.length);
        int stride = GROUP_STRIDES[strideIndex];
        // Start and stride stay fixed within a cycle, and the stride is coprime with 120, so
        // cursors 0..119 hit every group once. Example: start 5 and stride 7 give 5, 12, 19, …;
        // cursor 17 gives 124 % 120 = 4. The largest product, 119 * 119, plus the start fits
        // easily in an int.
        return (start + groupCursor * stride) % SCAN_GROUP_COUNT;
    }

    // SplitMix64 finalizer
    private static long mix64(long value) {
        // Xor-shifts and multiplications by odd constants are both invertible, so distinct inputs
        // always give distinct outputs.
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    private static void cleanFungalEntities(Level level, BlockPos centerPos) {
        // The box is measured from the block's integer corner, so it reaches 24 below and 24 above
        // that corner rather than being centred on the block's middle.
        AABB searchArea = new AABB(
                centerPos.m_123341_() - CLEAN_RANGE,
                centerPos.m_123342_() - CLEAN_RANGE,
                centerPos.m_123343_() - CLEAN_RANGE,
                centerPos.m_123341_() + CLEAN_RANGE,
                centerPos.m_123342_() + CLEAN_RANGE,
                centerPos.m_123343_() + CLEAN_RANGE);

        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, searchArea);
        for (LivingEntity entity : entities) {
            if (isFungalEntity(entity)) {
                // Every matching entity found takes 30 damage from the source returned by
                // m_269425_().
                entity.m_6469_(entity.m_269291_().m_269425_(), 30.0F);
            }
        }
    }

    private static boolean isFungalEntity(LivingEntity entity) {
        ResourceLocation entityType = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        // Every "spore" entity counts unless its path contains "scent" or "tendril". Other
        // entities count only if they have either of the two effects.
        if (entityType != null && entityType.m_135827_().equals("spore")) {
            String path = entityType.m_135815_();
            return !path.contains("scent") && !path.contains("tendril");
        }

        return entity.m_21023_(MobEffects.f_19614_) || entity.m_21023_(MobEffects.f_19615_);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the three counters are stored; cleanupCache is rebuilt from scratch after loading.
        tag.m_128405_("tickCounter", this.tickCounter);
        tag.m_128356_("scanCycle", this.scanCycle);
        tag.m_128405_("entityTickCounter", this.entityTickCounter);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // floorMod brings stored values back into range, for example 125 becomes 5 and -1 becomes
        // 119. A negative scanCycle is raised to 0.
        this.tickCounter = Math.floorMod(tag.m_128451_("tickCounter"), SCAN_GROUP_COUNT);
        this.scanCycle = Math.max(0L, tag.m_128454_("scanCycle"));
        this.entityTickCounter = Math.floorMod(tag.m_128451_("entityTickCounter"), ENTITY_CLEAN_INTERVAL);
        this.cleanupCache.clear();
    }

    /**
     * IGNORE is filtered out in scanNextGroup before applyCleanup runs. applyCleanup treats the
     * two RESTORE actions alike, through restoreState.
     */
    private enum CleanupAction {
        IGNORE,
        DELETE,
        RESTORE_DIRT,
        RESTORE_BLOCK
    }

    /**
     * restoreState is null for IGNORE and DELETE, and set for the two RESTORE actions.
     */
    private record CleanupRule(CleanupAction action, BlockState restoreState) {
    }
}
