/*
 * Constructing this class is the mod's only wiring step: it attaches seven deferred registers to
 * the mod bus and adds two listeners. The registers must be attached before the bus fires its
 * registration events. ModMessages can be used only after common setup has run.
 */
package com.example.turrets;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModCreativeTabs;
import com.example.turrets.client.registry.ModEntities;
import com.example.turrets.client.registry.ModItems;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.datagen.ModRecipeProvider;
import com.example.turrets.network.ModMessages;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: Forge constructs this class, which attaches every register to the mod bus,
 * registers the packets in common setup and adds the recipe provider to data runs.
 */
@Mod(DefenseTurrets.MOD_ID)
public class DefenseTurrets {
    /**
     * The namespace of every id the mod registers; the tests and main filter registries by it.
     */
    public static final String MOD_ID = "defenseturrets";

    public DefenseTurrets() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Block items are held in ModBlocks' own item register, separate from ModItems.ITEMS, and
        // both are attached.
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.ITEMS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        // The event class is passed explicitly, so each method reference receives only that type
        // of event.
        modEventBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        modEventBus.addListener(EventPriority.NORMAL, false, GatherDataEvent.class, this::gatherData);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Packet ids follow registration order, so the packets are registered once, here.
        event.enqueueWork(ModMessages::register);
    }

    /**
     * The recipe provider is always added, but it is enabled only when the data run includes
     * server data.
     */
    private void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        generator.addProvider(event.includeServer(), new ModRecipeProvider(generator.getPackOutput()));
    }
}
