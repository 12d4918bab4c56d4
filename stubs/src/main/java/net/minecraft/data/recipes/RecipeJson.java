// Stand-in helper for Minecraft's recipe builders (net.minecraft.data.recipes; plain, for running the mod without the game).
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** A finished recipe as JSON, plus the JSON pieces the builders share. */
record RecipeJson(ResourceLocation getId, JsonObject serializeRecipe, ResourceLocation getAdvancementId,
        JsonObject serializeAdvancement) implements FinishedRecipe {

    static String itemId(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(item);
        if (id == null) throw new IllegalStateException("Unregistered item " + item);
        return id.toString();
    }

    /** The recipe's unlock advancement: any of the criteria, or already knowing the recipe. */
    static RecipeJson finish(ResourceLocation id, JsonObject recipe, RecipeCategory category,
            Map<String, CriterionTriggerInstance> criteria) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        JsonObject all = new JsonObject();
        JsonArray anyOf = new JsonArray();
        criteria.forEach((name, trigger) -> {
            all.add(name, criterion(trigger.getCriterion().toString(), trigger.serializeToJson()));
            anyOf.add(name);
        });
        JsonObject unlocked = new JsonObject();
        unlocked.addProperty("recipe", id.toString());
        all.add("has_the_recipe", criterion("minecraft:recipe_unlocked", unlocked));
        anyOf.add("has_the_recipe");
        JsonArray requirements = new JsonArray();
        requirements.add(anyOf);
        JsonArray recipes = new JsonArray();
        recipes.add(id.toString());
        JsonObject rewards = new JsonObject();
        rewards.add("recipes", recipes);
        JsonObject advancement = new JsonObject();
        advancement.addProperty("parent", "minecraft:recipes/root");
        advancement.add("criteria", all);
        advancement.add("requirements", requirements);
        advancement.add("rewards", rewards);
        advancement.addProperty("sends_telemetry_event", false);
        ResourceLocation advancementId = new ResourceLocation(id.m_135827_(),
                "recipes/" + category.getFolderName() + "/" + id.m_135815_());
        return new RecipeJson(id, recipe, advancementId, advancement);
    }

    private static JsonObject criterion(String trigger, JsonObject conditions) {
        JsonObject json = new JsonObject();
        json.add("conditions", conditions);
        json.addProperty("trigger", trigger);
        return json;
    }
}
