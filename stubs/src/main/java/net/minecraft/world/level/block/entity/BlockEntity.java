// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (plain, for running the mod without the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** Data and behaviour attached to one block position. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    private final BlockState blockState;
    private boolean dirty;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.immutable();
        // The state is fixed at creation here, while the game lets the level update it through
        // setBlockState.
        this.blockState = state;
    }

    public BlockPos m_58899_() { return f_58858_; }

    /** Marks the block entity as changed so its data gets saved. */
    public void m_6596_() { dirty = true; }

    protected void m_183515_(CompoundTag tag) {
    }

    public void m_142466_(CompoundTag tag) {
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockState getBlockState() { return blockState; }

    public boolean isDirty() { return dirty; }
}
