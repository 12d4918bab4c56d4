// Stand-in for Forge's net.minecraftforge.fml.ModList (plain, for running the mod without the game).
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> loaded;

    private ModList(Set<String> loaded) {
        this.loaded = loaded;
    }

    /** Host: says which mod ids are loaded; once per JVM (repeating the same list is fine). */
    public static synchronized void boot(String... loadedModIds) {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(loadedModIds));
        if (instance != null) {
            if (!instance.loaded.equals(ids)) throw new IllegalStateException("ModList already booted with " + instance.loaded);
            return;
        }
        instance = new ModList(ids);
    }

    public static synchronized ModList get() {
        // Throws before boot; Forge's ModList.get has no such check.
        if (instance == null) throw new IllegalStateException("ModList not booted");
        return instance;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
