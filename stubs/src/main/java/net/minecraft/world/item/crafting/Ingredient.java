// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient (plain, for running the mod without the game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** Any one of a list of items. */
public class Ingredient {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.m_5456_());
        return new Ingredient(list);
    }

    /** Host: {"item": id} for one item, else an array of them. */
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (Item item : items) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(item);
            if (id == null) throw new IllegalStateException("Unregistered item " + item);
            JsonObject entry = new JsonObject();
            entry.addProperty("item", id.toString());
            array.add(entry);
        }
        return array.size() == 1 ? array.get(0) : array;
    }
}
