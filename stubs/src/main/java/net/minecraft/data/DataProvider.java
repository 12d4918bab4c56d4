// Stand-in for Minecraft's net.minecraft.data.DataProvider (plain, for running the mod without the game).
package net.minecraft.data;

import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    CompletableFuture<?> m_213708_(CachedOutput output);
}
