// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeBuilder (plain, for running the mod without the game).
package net.minecraft.data.recipes;

import java.util.function.Consumer;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public interface RecipeBuilder {
    RecipeBuilder m_126132_(String name, CriterionTriggerInstance trigger);

    /** Host: the item the recipe makes. */
    Item getResult();

    /** Host: builds the recipe under the given id and hands it to the output. */
    void save(Consumer<FinishedRecipe> output, ResourceLocation id);

    /** Saves under the result item's registry id. */
    default void m_176498_(Consumer<FinishedRecipe> output) {
        save(output, new ResourceLocation(RecipeJson.itemId(getResult())));
    }

    /** Saves under an explicit id, which must differ from the default one. */
    default void m_176500_(Consumer<FinishedRecipe> output, String id) {
        ResourceLocation defaultId = new ResourceLocation(RecipeJson.itemId(getResult()));
        ResourceLocation given = new ResourceLocation(id);
        if (given.equals(defaultId))
            throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        save(output, given);
    }
}
