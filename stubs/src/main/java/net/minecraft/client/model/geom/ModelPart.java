// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart (plain, for running the mod without the game).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A baked model part: boxes in pixels (16 per block) around a pivot, rotated in radians, plus children. */
public final class ModelPart {
    /** A box from (minX, minY, minZ) to (maxX, maxY, maxZ) in pixels, textured from (u, v) in the box layout. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
            float u, float v, float w, float h, float d, float texWidth, float texHeight) {

        void emit(PoseStack.Pose pose, VertexConsumer out, int light, int overlay, int r, int g, int b, int a) {
            float x0 = minX / 16, y0 = minY / 16, z0 = minZ / 16, x1 = maxX / 16, y1 = maxY / 16, z1 = maxZ / 16;
            // Each face: normal, four corners (x, y, z) going round the face, and its texture rectangle.
            face(pose, out, light, overlay, r, g, b, a, 0, -1, 0,
                    new float[] {x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0}, u + d, v, w, d);
            face(pose, out, light, overlay, r, g, b, a, 0, 1, 0,
                    new float[] {x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1}, u + d + w, v, w, d);
            face(pose, out, light, overlay, r, g, b, a, 1, 0, 0,
                    new float[] {x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1}, u, v + d, d, h);
            face(pose, out, light, overlay, r, g, b, a, 0, 0, -1,
                    new float[] {x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0}, u + d, v + d, w, h);
            face(pose, out, light, overlay, r, g, b, a, -1, 0, 0,
                    new float[] {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, u + d + w, v + d, d, h);
            face(pose, out, light, overlay, r, g, b, a, 0, 0, 1,
                    new float[] {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1}, u + d + w + d, v + d, w, h);
        }

        private void face(PoseStack.Pose pose, VertexConsumer out, int light, int overlay, int r, int g, int b, int a,
                float nx, float ny, float nz, float[] c, float u0, float v0, float du, float dv) {
            Matrix4f m = pose.m_252922_();
            Vector3f n = pose.normal().transform(new Vector3f(nx, ny, nz)).normalize();
            float[] us = {u0 + du, u0, u0, u0 + du};
            float[] vs = {v0, v0, v0 + dv, v0 + dv};
            for (int i = 0; i < 4; i++) {
                out.m_252986_(m, c[i * 3], c[i * 3 + 1], c[i * 3 + 2]).m_6122_(r, g, b, a)
                        .m_7421_(us[i] / texWidth, vs[i] / texHeight).m_86008_(overlay).m_85969_(light)
                        .m_5601_(n.x, n.y, n.z).m_5752_();
            }
        }
    }

    public float x, y, z;
    public float f_104203_, f_104204_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer out, int light, int overlay,
            float r, float g, float b, float a) {
        // Always draws; Minecraft's ModelPart skips itself and its children when not visible, a
        // flag this stub lacks.
        poseStack.m_85836_();
        poseStack.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        // Only x and y rotations exist here; Minecraft's part also has a z rotation, passed first
        // to rotationZYX where this stub passes zero.
        if (f_104203_ != 0 || f_104204_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(0.0F, f_104204_, f_104203_));
        }
        PoseStack.Pose pose = poseStack.m_85850_();
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (b * 255), ai = (int) (a * 255);
        for (Cube cube : cubes) cube.emit(pose, out, light, overlay, ri, gi, bi, ai);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, out, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }
}
