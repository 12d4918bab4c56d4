// Stand-in for Minecraft's net.minecraft.world.level.ClipContext (plain, for running the mod without the game).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** A segment to trace through the blocks; Block says which shape of a block stops it. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        // The entity is never read here, while the game builds its collision context from it.
        this.entity = entity;
    }

    public Vec3 from() { return from; }
    public Vec3 to() { return to; }
    public Block block() { return block; }

    /** COLLIDER: the block's collision shape stops the segment; OUTLINE: its outline shape. */
    public enum Block { COLLIDER, OUTLINE }

    /** The stand-in has no fluids, so NONE is the only choice. */
    public enum Fluid { NONE }
}
