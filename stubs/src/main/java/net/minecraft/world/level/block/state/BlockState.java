// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (plain, for running the mod without the game).
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A block's state; the stand-in's blocks have no properties, so each block has exactly one. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { return block; }

    /**
     * Only this one block counts as air here, while in the game cave and void air do too.
     */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_204336_(TagKey<Block> tag) { return BuiltInRegistries.f_256975_.isInTag(tag, block); }

    @Override
    public String toString() { return "BlockState{" + BuiltInRegistries.f_256975_.m_7981_(block) + "}"; }
}
