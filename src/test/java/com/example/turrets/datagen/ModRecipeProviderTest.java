/*
 * Runs data generation into a temporary directory and checks the generated recipes together with
 * their unlock advancements. Posting GatherDataEvent lets the mod's listeners add providers to the
 * generator before run() writes the files. For each recipe file, the matching advancement under
 * advancements/recipes/misc must name an existing criterion in its first requirement and reward
 * exactly that recipe. Each recipe is then reduced to "criterion json" with namespaces stripped,
 * and all seven are compared in one map equality.
 */
package com.example.turrets.datagen;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import example.RunTurrets;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModRecipeProviderTest {
    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void dataRunWritesTheSevenRecipesWithTheirAdvancements(@TempDir Path dir) throws IOException {
        DataGenerator generator = new DataGenerator(dir);
        // The event must be posted before generator.run(), or no provider is registered and the
        // recipes directory is never written.
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, true));
        generator.run();

        Path data = dir.resolve("data/defenseturrets");
        // Map equality ignores order, so the TreeMap only makes failure output sorted and stable.
        Map<String, String> recipes = new TreeMap<>();
        try (var files = Files.list(data.resolve("recipes"))) {
            for (Path file : files.toList()) {
                String name = file.getFileName().toString().replace(".json", "");
                JsonObject r = read(file);
                JsonObject adv = read(data.resolve("advancements/recipes/misc/" + name + ".json"));
                // Takes the first element of the first requirement group as the unlocking
                // criterion.
                String criterion = adv.getAsJsonArray("requirements").get(0).getAsJsonArray().get(0).getAsString();
                assertTrue(adv.getAsJsonObject("criteria").has(criterion), name);
                // The reward list must hold only this recipe's own id, for example
                // ["defenseturrets:turret_base"].
                assertEquals("[\"defenseturrets:" + name + "\"]", adv.getAsJsonObject("rewards").get("recipes").toString());
                // These two fields are dropped so the expected strings need not spell them out.
                r.remove("category");
                r.remove("show_notification");
                // For example "minecraft:iron_block" becomes 'iron_block', which keeps the
                // expected literals short and free of escaped quotes.
                recipes.put(name, criterion + " " + r.toString().replace("defenseturrets:", "").replace("minecraft:", "")
                        .replace("\"", "'"));
            }
        }
        // The key object is left open here; each expected value adds its own keys and closes it.
        String shaped = "{'type':'crafting_shaped','key':{";
        String turret = "'#':{'item':'turret_barrel'},'B':{'item':'turret_base'},";
        // Exactly seven entries: an extra or missing recipe file also breaks this equality.
        assertEquals(Map.of(
                "forged_alloy_nugget_from_smelting", "has_iron_block {'type':'smelting','cookingtime':200,"
                        + "'experience':0.7,'ingredient':{'item':'iron_block'},'result':'forged_alloy_nugget'}",
                "forged_alloy_ingot", "has_forged_alloy_nugget " + shaped + "'#':{'item':'forged_alloy_nugget'}},"
                        + "'pattern':['###','###','###'],'result':{'item':'forged_alloy_ingot'}}",
                "turret_base", "has_forged_alloy_ingot " + shaped + "'#':{'item':'forged_alloy_ingot'}},"
                        + "'pattern':['##'],'result':{'item':'turret_base'}}",
                "turret_barrel", "has_forged_alloy_ingot " + shaped + "'#':{'item':'forged_alloy_ingot'}},"
                        + "'pattern':['###','#  ','###'],'result':{'item':'turret_barrel'}}",
                "grenade_turret", "has_turret_barrel " + shaped + turret + "'F':{'item':'blaze_powder'}},"
                        + "'pattern':['#F','B '],'result':{'item':'grenade_turret'}}",
                "laser_turret", "has_turret_barrel " + shaped + turret + "'R':{'item':'redstone'}},"
                        + "'pattern':['#R','B '],'result':{'item':'laser_turret'}}",
                "machine_gun_turret", "has_turret_barrel " + shaped + turret + "'G':{'item':'gold_ingot'}},"
                        + "'pattern':['#G','B '],'result':{'item':'machine_gun_turret'}}"), recipes);
    }
}
