// Stand-in for Minecraft's net.minecraft.world.item.Item (plain, for running the mod without the game).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    /**
     * The properties are ignored here, unlike in the game.
     */
    public Item(Properties properties) {
    }

    @Override
    public Item m_5456_() { return this; }

    @Override
    public String toString() { return "Item{" + BuiltInRegistries.ITEM.m_7981_(this) + "}"; }

    /** Item properties; the mod only uses the defaults. */
    public static class Properties {
    }
}
