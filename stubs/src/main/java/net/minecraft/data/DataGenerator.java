// Stand-in for Minecraft's net.minecraft.data.DataGenerator (plain, for running the mod without the game).
package net.minecraft.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    /** Keeps the provider for run() when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** Host: runs every kept provider in order, writing files under the output folder. */
    public void run() {
        // Every file is rewritten; Minecraft's generator skips files whose contents are unchanged.
        CachedOutput output = (path, data) -> {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            Files.write(path, data);
        };
        for (DataProvider provider : providers) provider.m_213708_(output).join();
    }
}
