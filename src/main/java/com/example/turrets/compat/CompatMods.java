/*
 * Reads once, when the class loads, whether a mod with id "spore" is loaded.
 */
package com.example.turrets.compat;

import net.minecraftforge.fml.ModList;

public final class CompatMods {

    public static final boolean SPORE_LOADED = ModList.get().isLoaded("spore");

    private CompatMods() {}
}
