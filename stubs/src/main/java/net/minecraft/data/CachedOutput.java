// Stand-in for Minecraft's net.minecraft.data.CachedOutput (plain, for running the mod without the game).
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

/** Where data providers write their files. */
public interface CachedOutput {
    void write(Path path, byte[] data) throws IOException;
}
