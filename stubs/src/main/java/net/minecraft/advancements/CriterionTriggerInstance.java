// Stand-in for Minecraft's net.minecraft.advancements.CriterionTriggerInstance (plain, for running the mod without the game).
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/** One advancement criterion: which trigger, and its conditions. */
public interface CriterionTriggerInstance {
    ResourceLocation getCriterion();

    JsonObject serializeToJson();
}
