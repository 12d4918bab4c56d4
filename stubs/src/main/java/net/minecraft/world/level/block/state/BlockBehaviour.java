// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (plain, for running the mod without the game).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block, with the properties it was made with. */
public abstract class BlockBehaviour {
    private static final VoxelShape FULL_BLOCK = Shapes.m_83048_(0, 0, 0, 1, 1, 1);
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** Outline shape; a full cube unless overridden. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_BLOCK;
    }

    /** Collision shape; the outline shape unless overridden. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return FULL_BLOCK; }

    /** Ambient-occlusion brightness: 0.2 for blocks that fill their cell, 1.0 otherwise. */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        // This uses the occlusion flag, while the game checks whether the collision shape is a
        // full block.
        return properties.canOcclude ? 0.2F : 1.0F;
    }

    /** How much light the block stops: all of it (15) when it occludes, none otherwise. */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // The game gives 1, not 0, to a non-solid block that still stops skylight.
        return properties.canOcclude ? 15 : 0;
    }

    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Block properties; the stand-in keeps only whether the block occludes. */
    public static class Properties {
        public boolean canOcclude = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) { return this; }

        public Properties m_60913_(float destroyTime, float explosionResistance) { return this; }

        public Properties m_60999_() { return this; }

        public Properties m_60955_() { canOcclude = false; return this; }

        public Properties m_60918_(SoundType sound) { return this; }
    }
}
