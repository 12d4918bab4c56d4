// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (plain, for running the mod without the game).
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/** A stack of one item. */
public final class ItemStack {
    private final Item item;

    /**
     * The count is always one in this stub.
     */
    public ItemStack(ItemLike item) {
        this.item = item.m_5456_();
    }

    public Item getItem() { return item; }

    @Override
    public String toString() { return "1 " + item; }
}
