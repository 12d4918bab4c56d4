/*
 * Registers four plain crafting items with default properties; the creative tab in ModCreativeTabs
 * lists them ahead of the turret blocks.
 */
package com.example.turrets.client.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * A separate item register from ModBlocks.ITEMS under the same namespace; both registers must
     * be attached for all mod items to exist.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "defenseturrets");

    public static final RegistryObject<Item> FORGED_ALLOY_NUGGET = ITEMS.register("forged_alloy_nugget",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> FORGED_ALLOY_INGOT = ITEMS.register("forged_alloy_ingot",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> TURRET_BASE = ITEMS.register("turret_base",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> TURRET_BARREL = ITEMS.register("turret_barrel",
            () -> new Item(new Item.Properties()));
}
