/*
 * A non-full block whose shape is a stack of six centred pieces, shared by all three
 * shape-returning overrides. It gives off maximum block light, and it creates a
 * UVSearchlightBlockEntity. Its ticker forwards each tick to UVSearchlightBlockEntity.serverTick,
 * where the cleanup work happens.
 */
package com.example.turrets.compat.spore;

import com.example.turrets.client.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class UVSearchlightBlock extends BaseEntityBlock {

    /**
     * The pieces run bottom to top in block units, from 0 to 1 in height. Each covers a square
     * centred at 0.5 in x and z, with half-widths between 0.0625 and 0.1875. They are combined
     * once and reused for every position and state.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Shapes.m_83048_(0.375, 0.0, 0.375, 0.625, 0.1875, 0.625),
            Shapes.m_83048_(0.4375, 0.1875, 0.4375, 0.5625, 0.4375, 0.5625),
            Shapes.m_83048_(0.3125, 0.4375, 0.3125, 0.6875, 0.5, 0.6875),
            Shapes.m_83048_(0.375, 0.5, 0.375, 0.625, 0.875, 0.625),
            Shapes.m_83048_(0.3125, 0.875, 0.3125, 0.6875, 0.9375, 0.6875),
            Shapes.m_83048_(0.375, 0.9375, 0.375, 0.625, 1.0, 0.625));

    public UVSearchlightBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Unlike the three overrides above, this one returns Shapes.m_83040_() rather than SHAPE.
        return Shapes.m_83040_();
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // 15 is the top of the block light range, so every state of this block emits at full
        // strength.
        return 15;
    }

    public boolean canOcclude(BlockState state) {
        // Returns false for every state.
        return false;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
        return true;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed searchlight gets its own entity, which holds the scan cursor, cycle count
        // and classification cache.
        return new UVSearchlightBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The lambda casts to UVSearchlightBlockEntity before calling serverTick, which relies on
        // the type passed to m_152132_ matching ModBlockEntities.UV_SEARCHLIGHT. serverTick itself
        // returns early when level.f_46443_ is set.
        return m_152132_(type, ModBlockEntities.UV_SEARCHLIGHT.get(),
                (lvl, pos, st, be) -> UVSearchlightBlockEntity.serverTick(lvl, pos, st,
                        (UVSearchlightBlockEntity) be));
    }
}
