/*
 * Builds the mod's recipe data: one cooking recipe turns an iron block into forged alloy nuggets,
 * and shaped recipes then climb a chain from nuggets to ingots, from ingots to turret bases and
 * barrels, and from a barrel, a base and one vanilla item to each of three turret block items.
 * Every recipe goes to the one consumer passed into the overridden method. The order of the
 * builder chains only sets the order of output, because each step depends on its ingredients, not
 * on code order.
 */
package com.example.turrets.datagen;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.conditions.IConditionBuilder;

public class ModRecipeProvider extends RecipeProvider implements IConditionBuilder {
    
    public ModRecipeProvider(PackOutput output) {
        super(output);
    }

    /**
     * Every builder chain ends by handing its recipe to recipeOutput. The smelting recipe is saved
     * under an explicit id, while the shaped recipes pass only the consumer.
     */
    @Override
    protected void m_245200_(Consumer<FinishedRecipe> recipeOutput) {
        // Smelt iron blocks into forged alloy nuggets
        SimpleCookingRecipeBuilder.m_246179_(
                Ingredient.m_43929_(Items.f_41913_), // Iron Block
                RecipeCategory.MISC,
                ModItems.FORGED_ALLOY_NUGGET.get(),
                0.7f, // XP
                200 // Cooking time (10 seconds)
            )
            .m_126132_("has_iron_block", m_125977_(Items.f_41913_))
            .m_176500_(recipeOutput, "defenseturrets:forged_alloy_nugget_from_smelting");

        // Three rows of '#' keyed to the nugget fill the whole 3x3 grid, so one ingot costs nine
        // nuggets. The has_forged_alloy_nugget criterion ties this step to the smelting output
        // above.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModItems.FORGED_ALLOY_INGOT.get())
            .m_126130_("###")
            .m_126130_("###")
            .m_126130_("###")
            .m_126127_('#', ModItems.FORGED_ALLOY_NUGGET.get())
            .m_126132_("has_forged_alloy_nugget", m_125977_(ModItems.FORGED_ALLOY_NUGGET.get()))
            .m_176498_(recipeOutput);

        // The pattern is one row of two ingots side by side, so the base costs two ingots and fits
        // inside the 2x2 inventory grid as well as a crafting table.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModItems.TURRET_BASE.get())
            .m_126130_("##")
            .m_126127_('#', ModItems.FORGED_ALLOY_INGOT.get())
            .m_126132_("has_forged_alloy_ingot", m_125977_(ModItems.FORGED_ALLOY_INGOT.get()))
            .m_176498_(recipeOutput);

        // The barrel is a C shape: the middle row leaves two slots empty, so it costs 3 + 1 + 3 =
        // 7 ingots.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModItems.TURRET_BARREL.get())
            .m_126130_("###")
            .m_126130_("#  ")
            .m_126130_("###")
            .m_126127_('#', ModItems.FORGED_ALLOY_INGOT.get())
            .m_126132_("has_forged_alloy_ingot", m_125977_(ModItems.FORGED_ALLOY_INGOT.get()))
            .m_176498_(recipeOutput);

        // All three turret items share this 2x2 layout: barrel top-left, base bottom-left,
        // bottom-right empty, and a vanilla item top-right that alone tells the turrets apart. The
        // trailing space in "B " keeps both rows two wide.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModBlocks.GRENADE_TURRET_ITEM.get())
            .m_126130_("#F")
            .m_126130_("B ")
            .m_126127_('#', ModItems.TURRET_BARREL.get())
            .m_126127_('F', Items.f_42593_)
            .m_126127_('B', ModItems.TURRET_BASE.get())
            .m_126132_("has_turret_barrel", m_125977_(ModItems.TURRET_BARREL.get()))
            .m_176498_(recipeOutput);

        // This is the same layout as the grenade turret, with only the top-right item changed, and
        // it is unlocked by the barrel as well.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModBlocks.LASER_TURRET_ITEM.get())
            .m_126130_("#R")
            .m_126130_("B ")
            .m_126127_('#', ModItems.TURRET_BARREL.get())
            .m_126127_('R', Items.f_42451_)
            .m_126127_('B', ModItems.TURRET_BASE.get())
            .m_126132_("has_turret_barrel", m_125977_(ModItems.TURRET_BARREL.get()))
            .m_176498_(recipeOutput);

        // This is the third use of the shared layout, again differing only in the top-right key.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModBlocks.MACHINE_GUN_TURRET_ITEM.get())
            .m_126130_("#G")
            .m_126130_("B ")
            .m_126127_('#', ModItems.TURRET_BARREL.get())
            .m_126127_('G', Items.f_42417_)
            .m_126127_('B', ModItems.TURRET_BASE.get())
            .m_126132_("has_turret_barrel", m_125977_(ModItems.TURRET_BARREL.get()))
            .m_176498_(recipeOutput);
    }
}
