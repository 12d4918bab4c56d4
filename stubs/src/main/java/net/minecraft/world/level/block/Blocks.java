// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (plain, for running the mod without the game).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The vanilla blocks the mod and host name; net.minecraft.server.Bootstrap registers them. */
public class Blocks {
    /**
     * This block gets full-cube shapes here, while the game's air has empty ones.
     */
    public static final Block f_50016_ = new Block(Properties.m_284310_().m_60955_()); // air
    public static final Block f_50493_ = new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F)); // dirt
    public static final Block f_50195_ = new Block(Properties.m_284310_().m_60913_(0.6F, 0.6F)); // mycelium
    public static final Block STONE = new Block(Properties.m_284310_().m_60999_().m_60913_(1.5F, 6.0F));
}
