// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (plain, for running the mod without the game).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** A box as added: texture offset, origin and size in pixels, and its growth. */
    public record Box(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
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

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, grow));
        return this;
    }

    public List<Box> boxes() {
        return boxes;
    }
}
