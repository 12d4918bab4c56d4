// Stand-in for Minecraft's net.minecraft.data.recipes.FinishedRecipe (plain, for running the mod without the game).
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/** A built recipe and its unlocking advancement, ready to be written. */
public interface FinishedRecipe {
    ResourceLocation getId();

    JsonObject serializeRecipe();

    ResourceLocation getAdvancementId();

    JsonObject serializeAdvancement();
}
