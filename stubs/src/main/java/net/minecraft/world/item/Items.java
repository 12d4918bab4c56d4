// Stand-in for Minecraft's net.minecraft.world.item.Items (plain, for running the mod without the game).
package net.minecraft.world.item;

/** The vanilla items the mod names; net.minecraft.server.Bootstrap registers them. */
public class Items {
    public static final Item f_42593_ = new Item(new Item.Properties()); // blaze_powder
    public static final Item f_42417_ = new Item(new Item.Properties()); // gold_ingot
    public static final Item f_41913_ = new Item(new Item.Properties()); // iron_block
    public static final Item f_42451_ = new Item(new Item.Properties()); // redstone
}
