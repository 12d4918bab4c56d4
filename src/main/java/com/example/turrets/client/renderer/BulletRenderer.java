/*
 * Draws each bullet as one small square textured quad that turns with the camera orientation,
 * using a fixed light value instead of the packedLight argument. The render method applies the
 * camera rotation and a 0.3 scale, emits four vertices, and keeps its two m_85836_ calls matched
 * by two m_85849_ calls. m_5478_ returns the same texture location the quad samples.
 */
package com.example.turrets.client.renderer;

import com.example.turrets.entity.BulletProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class BulletRenderer extends EntityRenderer<BulletProjectile> {
    private static final ResourceLocation BULLET_TEXTURE = new ResourceLocation(
            "defenseturrets", "textures/entity/bullet.png");

    public BulletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(BulletProjectile entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        poseStack.m_85836_();

        // Make bullet face player
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // Scale it down - make it small
        float bulletScale = 0.3F;
        // The scale multiplies the half-size of 0.5 below, so the quad runs from -0.5 to 0.5 and
        // ends up 0.3 blocks wide and tall.
        poseStack.m_85841_(bulletScale, bulletScale, bulletScale);

        // Get vertex consumer for the bullet texture
        VertexConsumer vertexConsumer = bufferSource.m_6299_(
                RenderType.m_110452_(BULLET_TEXTURE));

        // Render a small 2D projectile as a single quad
        // Oriented perpendicular to Z-axis like TV screen
        float size = 0.5F;
        // UVs cover the whole texture from 0 to 1; bottom corners take maxV and top corners minV,
        // so the image is drawn upright.
        float minU = 0.0F;
        float maxU = 1.0F;
        float minV = 0.0F;
        float maxV = 1.0F;

        // The light value below is used in place of packedLight, so a bullet looks the same in
        // dark and bright places.
        int overlay = OverlayTexture.f_118083_;
        int light = 0xF000F0; // Full bright

        // Perpendicular plane (vertical, facing Z)
        poseStack.m_85836_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Corners go (-,-), (+,-), (+,+), (-,+), which winds counter-clockwise seen from +Z, the
        // side the 0,0,1 normal points to; the colour 255,255,240 lowers blue slightly.
        vertexConsumer.m_252986_(matrix, -size, -size, 0)
                .m_6122_(255, 255, 240, 255)
                .m_7421_(minU, maxV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(0, 0, 1)
                .m_5752_();
        vertexConsumer.m_252986_(matrix, size, -size, 0)
                .m_6122_(255, 255, 240, 255)
                .m_7421_(maxU, maxV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(0, 0, 1)
                .m_5752_();
        vertexConsumer.m_252986_(matrix, size, size, 0)
                .m_6122_(255, 255, 240, 255)
                .m_7421_(maxU, minV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(0, 0, 1)
                .m_5752_();
        vertexConsumer.m_252986_(matrix, -size, size, 0)
                .m_6122_(255, 255, 240, 255)
                .m_7421_(minU, minV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(0, 0, 1)
                .m_5752_();
        // This matches the inner m_85836_ call, and the next line matches the one at the top, so
        // the calls stay balanced.
        poseStack.m_85849_();

        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(BulletProjectile entity) {
        // This is the same location the quad samples in the render method.
        return BULLET_TEXTURE;
    }
}
