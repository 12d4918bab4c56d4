// Stand-in for Minecraft's net.minecraft.advancements.critereon.InventoryChangeTrigger (plain, for running the mod without the game).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger {
    public static final ResourceLocation ID = new ResourceLocation("inventory_changed");

    /** Met when the inventory holds each of the listed items. */
    public static class TriggerInstance implements CriterionTriggerInstance {
        private final List<Item> items;

        private TriggerInstance(List<Item> items) {
            this.items = items;
        }

        /** Host: one item condition per given item. */
        public static TriggerInstance hasItems(ItemLike... items) {
            List<Item> list = new ArrayList<>();
            for (ItemLike item : items) list.add(item.m_5456_());
            return new TriggerInstance(list);
        }

        @Override
        public ResourceLocation getCriterion() {
            return ID;
        }

        @Override
        public JsonObject serializeToJson() {
            JsonArray predicates = new JsonArray();
            for (Item item : items) {
                ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(item);
                // Throws on an unregistered item; the game's item registry returns its default key
                // instead, so the item is written as air.
                if (id == null) throw new IllegalStateException("Unregistered item " + item);
                JsonArray ids = new JsonArray();
                ids.add(id.toString());
                JsonObject predicate = new JsonObject();
                predicate.add("items", ids);
                predicates.add(predicate);
            }
            JsonObject json = new JsonObject();
            json.add("items", predicates);
            return json;
        }
    }
}
