/*
 * Draws each grenade as a single textured square that follows the camera orientation and takes its
 * brightness from the packedLight passed in. The render method scales by 0.5, then applies the
 * camera rotation and builds one quad from four vertices. It closes with two m_85849_ calls that
 * match its two m_85836_ calls. m_5478_ returns the same texture location the quad samples.
 */
package com.example.turrets.client.renderer;

import com.example.turrets.entity.GrenadeProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Draws the grenade as one camera-facing textured quad lit by the world light at its position.
 */
public class GrenadeProjectileRenderer extends EntityRenderer<GrenadeProjectile> {
    private static final ResourceLocation GRENADE_TEXTURE = new ResourceLocation(
            "defenseturrets", "textures/entity/grenade_projectile.png");

    public GrenadeProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(GrenadeProjectile entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        
        // Scaling before the rotation gives the same result as the reverse order, because the 0.5
        // factor is equal on every axis.
        poseStack.m_85836_();
        
        // Make it bigger
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        
        // Apply the camera orientation
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // Get vertex consumer for the grenade texture
        VertexConsumer vertexConsumer = bufferSource.m_6299_(
                RenderType.m_110452_(GRENADE_TEXTURE));

        // Render a single flat quad
        float size = 0.5F;
        
        // Texture coordinates - sample the full texture
        float minU = 0.0F;
        float maxU = 1.0F;
        float minV = 0.0F;
        float maxV = 1.0F;
        
        int overlay = OverlayTexture.f_118083_; // No hurt overlay

        // Quad facing +Z
        poseStack.m_85836_();
        // The matrix is read once and shared by all four vertices. With a half-size of 0.5 and a
        // scale of 0.5, each corner lies 0.25 from the centre, so the grenade is 0.5 blocks
        // across.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // White at full alpha leaves the texture colours unchanged. The corner order (-,-), (+,-),
        // (+,+), (-,+) winds counter-clockwise seen from +Z, where the 0,0,1 normal points.
        vertexConsumer.m_252986_(matrix, -size, -size, 0)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(minU, maxV)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0, 0, 1)
                .m_5752_();
        vertexConsumer.m_252986_(matrix, size, -size, 0)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(maxU, maxV)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0, 0, 1)
                .m_5752_();
        vertexConsumer.m_252986_(matrix, size, size, 0)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(maxU, minV)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0, 0, 1)
                .m_5752_();
        // The top-left corner takes minU and minV, the texture's top-left, while the bottom
        // corners use maxV, so the image stays upright.
        vertexConsumer.m_252986_(matrix, -size, size, 0)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(minU, minV)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0, 0, 1)
                .m_5752_();
        poseStack.m_85849_();

        // This matches the first m_85836_ call of the method, leaving the calls balanced.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(GrenadeProjectile entity) {
        // This is the same location the quad samples in the render method.
        return GRENADE_TEXTURE;
    }
}
