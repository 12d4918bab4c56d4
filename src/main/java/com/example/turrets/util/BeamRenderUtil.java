/*
 * Draws a flat, textured laser beam between two world positions during client rendering. It
 * measures the segment, builds a width vector perpendicular to both the beam and the line from the
 * camera to the start point, then writes four full-bright vertices into a buffer obtained for the
 * beam texture.
 */
package com.example.turrets.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class BeamRenderUtil {

    public static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("textures/entity/beacon_beam.png");

    /**
     * Renders a laser beam from start to end position as a camera-facing quad
     */
    public static void renderLaserBeam(PoseStack poseStack, MultiBufferSource buffer,
                                        Vec3 startPos, Vec3 endPos, float width,
                                        float r, float g, float b, float a) {

        Vec3 diff = endPos.m_82546_(startPos);
        double distance = diff.m_82553_();

        // Segments shorter than 0.01 blocks draw nothing, so the direction below is never taken of
        // a near-zero difference.
        if (distance < 0.01) return;

        // Get camera position for billboarding
        Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();

        // Calculate beam direction
        Vec3 direction = diff.m_82541_();

        // Calculate perpendicular vector for beam width
        Vec3 toCamera = startPos.m_82546_(cameraPos).m_82541_();
        // The width vector is perpendicular to both the beam and the view line, so the quad faces
        // the camera; each corner is offset by plus or minus side, making the beam 2 * width
        // across.
        Vec3 side = direction.m_82537_(toCamera).m_82541_().m_82490_(width);

        // If direction is parallel to camera, use fallback
        if (side.m_82556_() < 0.0001) {
            // Falls back to offsetting along world X. The test is on the scaled vector, so any
            // width below 0.01 (squared length under 0.0001) also lands here.
            side = new Vec3(width, 0, 0);
        }

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(BEAM_TEXTURE));

        // Get pose matrix
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();

        // Simple beam rendering with 4 vertices
        int colorR = (int)(r * 255);
        int colorG = (int)(g * 255);
        int colorB = (int)(b * 255);
        int colorA = (int)(a * 255);
        int light = 15728880; // Max brightness

        // Draw the beam as a quad
        consumer.m_252986_(matrix, (float)(startPos.f_82479_ + side.f_82479_), (float)(startPos.f_82480_ + side.f_82480_), (float)(startPos.f_82481_ + side.f_82481_))
            .m_6122_(colorR, colorG, colorB, colorA).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light).m_5601_(0, 1, 0).m_5752_();

        consumer.m_252986_(matrix, (float)(startPos.f_82479_ - side.f_82479_), (float)(startPos.f_82480_ - side.f_82480_), (float)(startPos.f_82481_ - side.f_82481_))
            .m_6122_(colorR, colorG, colorB, colorA).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light).m_5601_(0, 1, 0).m_5752_();

        consumer.m_252986_(matrix, (float)(endPos.f_82479_ - side.f_82479_), (float)(endPos.f_82480_ - side.f_82480_), (float)(endPos.f_82481_ - side.f_82481_))
            .m_6122_(colorR, colorG, colorB, colorA).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light).m_5601_(0, 1, 0).m_5752_();

        consumer.m_252986_(matrix, (float)(endPos.f_82479_ + side.f_82479_), (float)(endPos.f_82480_ + side.f_82480_), (float)(endPos.f_82481_ + side.f_82481_))
            .m_6122_(colorR, colorG, colorB, colorA).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light).m_5601_(0, 1, 0).m_5752_();
    }
}
