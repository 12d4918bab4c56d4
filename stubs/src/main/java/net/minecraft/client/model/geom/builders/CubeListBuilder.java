// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (plain, for running the mod without the game).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** A box as added: texture offset, origin and size in pixels. */
    public record Box(int u, int v, float x, float y, float z, float w, float h, float d) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /**
     * No mirroring or inflation here, unlike Minecraft's CubeListBuilder.
     */
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        boxes.add(new Box(u, v, x, y, z, w, h, d));
        return this;
    }

    public List<Box> boxes() {
        return boxes;
    }
}
