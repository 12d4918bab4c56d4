// Stand-in for Minecraft's net.minecraft.world.level.Level (plain, for running the mod without the game).
// LevelReader, LevelAccessor, LevelWriter and EntityGetter are folded into this class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

/** A world: block states and block entities by position, entities, sounds and particles recorded. */
public abstract class Level implements BlockGetter {
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final CollisionContext NO_CONTEXT = new CollisionContext() { };

    public final boolean f_46443_;
    /**
     * Seeded with 0, so every run draws the same numbers, whereas Minecraft creates the level's
     * random without a fixed seed.
     */
    public final RandomSource f_46441_ = RandomSource.create(0L);
    @Nullable private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<?>> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    @Nullable private DamageSources damageSources;

    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) { }

    public record SpawnedParticle(ParticleOptions type, double x, double y, double z, int count) { }

    protected Level(boolean clientSide, @Nullable MinecraftServer server) {
        this.f_46443_ = clientSide;
        this.server = server;
    }

    @Nullable
    public MinecraftServer m_7654_() { return server; }

    public RegistryAccess m_9598_() { return RegistryAccess.builtin(); }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    // ---- blocks ----

    /** Inside the build height (the stand-in's world has no unloaded chunks). */
    public boolean m_46805_(BlockPos pos) {
        // The bounds are fixed at -64 up to 320 for every level, while Minecraft takes them from
        // the level's dimension.
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets the state; replaces the old block entity and ticker with the new block's own. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates or client sync happen here, unlike
        // Minecraft, where the flags select those effects.
        if (!m_46805_(pos) || m_8055_(pos) == state) return false;
        BlockPos at = pos.immutable();
        blockEntities.remove(at);
        tickers.remove(at);
        if (state.m_60795_()) blocks.remove(at);
        else blocks.put(at, state);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.m_142194_(at, state);
            if (be != null) {
                blockEntities.put(at, be);
                BlockEntityTicker<?> ticker = entityBlock.m_142354_(this, state, be.getType());
                if (ticker != null) tickers.put(at, ticker);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // isMoving is ignored and the cell always becomes air; Minecraft adds a flag for isMoving
        // and leaves the block of the fluid there instead.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** No drops in the stand-in: destroying a block just empties its cell. */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and no break sound or particles are recorded, unlike Minecraft's
        // destroyBlock, which plays the break effect.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Walks the cells the segment crosses, in order, and reports the first block whose
     * shape (collision or outline, as the context asks) the segment enters.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int endX = (int) Math.floor(to.f_82479_), endY = (int) Math.floor(to.f_82480_), endZ = (int) Math.floor(to.f_82481_);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tMaxX = firstCrossing(from.f_82479_, x, dx), tMaxY = firstCrossing(from.f_82480_, y, dy), tMaxZ = firstCrossing(from.f_82481_, z, dz);
        double tDeltaX = dx == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dx);
        double tDeltaY = dy == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dy);
        double tDeltaZ = dz == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dz);
        int cells = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 1;
        for (int i = 0; i < cells; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            if (!state.m_60795_()) {
                VoxelShape shape = context.block() == ClipContext.Block.COLLIDER
                        ? state.m_60734_().m_5939_(state, this, pos, NO_CONTEXT)
                        : state.m_60734_().m_5940_(state, this, pos, NO_CONTEXT);
                Vec3 hit = enterShape(shape, pos, from, to);
                if (hit != null) return new BlockHitResult(hit, pos, false);
            }
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) { x += stepX; tMaxX += tDeltaX; }
            else if (tMaxY <= tMaxZ) { y += stepY; tMaxY += tDeltaY; }
            else { z += stepZ; tMaxZ += tDeltaZ; }
        }
        return BlockHitResult.miss(to, BlockPos.m_274446_(to));
    }

    /** Fraction of the segment at which it first leaves cell {@code cell} along one axis. */
    private static double firstCrossing(double start, int cell, double d) {
        if (d > 0) return (cell + 1 - start) / d;
        if (d < 0) return (start - cell) / -d;
        return Double.POSITIVE_INFINITY;
    }

    /** Where the segment first enters one of the shape's boxes (placed at pos), or null. */
    @Nullable
    private static Vec3 enterShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 to) {
        Vec3 best = null;
        for (AABB box : shape.boxes()) {
            Vec3 hit = box.move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).clip(from, to).orElse(null);
            if (hit != null && (best == null || hit.m_82554_(from) < best.m_82554_(from))) best = hit;
        }
        return best;
    }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.m_20191_().intersects(box)) found.add(e);
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    // ---- sounds and particles (recorded) ----

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // except filters nothing here, whereas Minecraft skips sending the sound to that player.
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new SpawnedParticle(type, x, y, z, 1));
    }

    // ---- host ----

    /** One game tick: block entity tickers, then entities; removed and dead entities are dropped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (Map.Entry<BlockPos, BlockEntityTicker<?>> entry : new ArrayList<>(tickers.entrySet())) {
            BlockPos pos = entry.getKey();
            BlockEntity be = blockEntities.get(pos);
            if (be == null || tickers.get(pos) != entry.getValue()) continue;
            ((BlockEntityTicker) entry.getValue()).tick(this, pos, m_8055_(pos), be);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.m_8119_();
        }
        entities.removeIf(e -> e.isRemoved() || (e instanceof LivingEntity && !e.m_6084_()));
    }
}
