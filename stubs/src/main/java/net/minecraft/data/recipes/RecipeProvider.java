// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeProvider (plain, for running the mod without the game).
package net.minecraft.data.recipes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Writes each recipe the subclass builds to data/<ns>/recipes/, its advancement to data/<ns>/advancements/. */
public abstract class RecipeProvider implements DataProvider {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /** Keys are written "type" first, then "parent", then alphabetically, so files are stable. */
    private static final Comparator<String> KEY_ORDER = Comparator
            .comparingInt((String k) -> k.equals("type") ? 0 : k.equals("parent") ? 1 : 2)
            .thenComparing(Comparator.naturalOrder());

    protected final PackOutput output;

    public RecipeProvider(PackOutput output) {
        this.output = output;
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> recipeOutput);

    protected static InventoryChangeTrigger.TriggerInstance m_125977_(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        Map<ResourceLocation, FinishedRecipe> recipes = new LinkedHashMap<>();
        m_245200_(recipe -> {
            if (recipes.putIfAbsent(recipe.getId(), recipe) != null)
                throw new IllegalStateException("Duplicate recipe " + recipe.getId());
        });
        Path data = output.getOutputFolder().resolve("data");
        // Files are written one after another before this returns, unlike Minecraft, which saves
        // each file on a background executor and returns the combined future.
        try {
            for (FinishedRecipe recipe : recipes.values()) {
                ResourceLocation id = recipe.getId();
                write(cache, data.resolve(id.m_135827_()).resolve("recipes").resolve(id.m_135815_() + ".json"), recipe.serializeRecipe());
                ResourceLocation adv = recipe.getAdvancementId();
                write(cache, data.resolve(adv.m_135827_()).resolve("advancements").resolve(adv.m_135815_() + ".json"), recipe.serializeAdvancement());
            }
        } catch (IOException e) {
            return CompletableFuture.failedFuture(new UncheckedIOException(e));
        }
        return CompletableFuture.completedFuture(null);
    }

    private static void write(CachedOutput cache, Path path, JsonObject json) throws IOException {
        cache.write(path, (GSON.toJson(sorted(json)) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement sorted(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            List<String> keys = new ArrayList<>(element.getAsJsonObject().keySet());
            keys.sort(KEY_ORDER);
            for (String k : keys) copy.add(k, sorted(element.getAsJsonObject().get(k)));
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) copy.add(sorted(e));
            return copy;
        }
        return element;
    }
}
