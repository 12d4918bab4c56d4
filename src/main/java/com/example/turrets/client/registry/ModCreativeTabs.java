/*
 * Builds the mod's single creative tab, with the laser turret item as its icon, and lists what it
 * shows: the crafting items from ModItems, then the three turret items, then the searchlight item
 * under a condition.
 */
package com.example.turrets.client.registry;

import com.example.turrets.compat.CompatMods;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "defenseturrets");

    public static final RegistryObject<CreativeModeTab> DEFENSE_TURRETS_TAB = CREATIVE_MODE_TABS.register("defense_turrets_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.defenseturrets"))
                    .m_257737_(() -> new ItemStack(ModBlocks.LASER_TURRET_ITEM.get()))
                    .m_257501_((pParameters, pOutput) -> {
                        // Entries appear in the tab in the order they are added here.
                        pOutput.m_246326_(ModItems.FORGED_ALLOY_NUGGET.get());
                        pOutput.m_246326_(ModItems.FORGED_ALLOY_INGOT.get());
                        pOutput.m_246326_(ModItems.TURRET_BASE.get());
                        pOutput.m_246326_(ModItems.TURRET_BARREL.get());
                        pOutput.m_246326_(ModBlocks.LASER_TURRET_ITEM.get());
                        pOutput.m_246326_(ModBlocks.GRENADE_TURRET_ITEM.get());
                        pOutput.m_246326_(ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
                        // The searchlight block and item are always registered; this check only
                        // keeps the item out of the tab when SPORE_LOADED is false.
                        if (CompatMods.SPORE_LOADED) {
                            pOutput.m_246326_(ModBlocks.UV_SEARCHLIGHT_ITEM.get());
                        }
                    })
                    .m_257652_());
}
