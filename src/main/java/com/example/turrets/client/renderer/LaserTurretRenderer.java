package com.example.turrets.client.renderer;

import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.client.model.LaserTurretModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renderer for the Laser Turret block entity
 */
public class LaserTurretRenderer implements BlockEntityRenderer<LaserTurretBlockEntity> {

    /**
     * One model per renderer, reused for every laser turret drawn.
     */
    private final LaserTurretModel model;
    private static final ResourceLocation TURRET_TEXTURE = new ResourceLocation(
            "defenseturrets", "textures/entity/laser_turret.png");

    public LaserTurretRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new LaserTurretModel(context.m_173582_(LaserTurretModel.LAYER_LOCATION));
    }

    @Override
    public void m_6922_(LaserTurretBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The model transform is popped before the beam is drawn, so the beam uses the
        // untransformed block-local pose.
        poseStack.m_85836_();

        // Move to center of block and flip upside down
        poseStack.m_85837_(0.5, 1.5, 0.5);
        // The negative X and Y scale flips the model upside down; the Y offset of 1.5 above keeps
        // it inside the block space.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // Apply rotations from block entity
        float yaw = blockEntity.getRotationYaw();
        // Both values are in radians and are turned into degrees before going to the model.
        float pitch = blockEntity.getRotationPitch();

        // Set model animation
        this.model.m_6973_(null, 0, 0, 0, yaw * (180F / (float) Math.PI), pitch * (180F / (float) Math.PI));

        // Render the model
        VertexConsumer vertexconsumer = bufferSource.m_6299_(this.model.m_103119_(TURRET_TEXTURE));
        this.model.m_7695_(poseStack, vertexconsumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();

        // Render laser beam if active
        if (blockEntity.clientLaserTicks > 0 && blockEntity.clientTargetPos != null) {
            // Only drawn while beam ticks remain and a target is known; a null target would fail
            // when the end point is read.
            renderLaserBeam(blockEntity, partialTick, poseStack, bufferSource);
        }
    }

    /**
     * Works out the barrel tip in world space and draws a red line from it to the target.
     */
    private void renderLaserBeam(LaserTurretBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource) {
        // Calculate barrel end position in world space
        // Barrel end offset relative to the turret pivot, in blocks
        Vec3 localBarrelEnd = new Vec3(0.0, -0.375, -0.375); // Pivot + end offset

        // Apply rotation (same as transform but for a single point)
        float yaw = blockEntity.getRotationYaw();
        float pitch = blockEntity.getRotationPitch();

        // Yaw and pitch are used straight in radians by the trig functions.
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);

        // Rotate around X axis (pitch) first, as the model's head does; positive pitch tilts the
        // barrel end down.
        double pitchedY = localBarrelEnd.f_82480_ * cosPitch + localBarrelEnd.f_82481_ * sinPitch;
        double pitchedZ = -localBarrelEnd.f_82480_ * sinPitch + localBarrelEnd.f_82481_ * cosPitch;

        // Then rotate around Y axis (yaw); at yaw 0 the pitched offset passes through unchanged.
        double finalX = localBarrelEnd.f_82479_ * cosYaw - pitchedZ * sinYaw;
        double finalY = pitchedY;
        double finalZ = localBarrelEnd.f_82479_ * sinYaw + pitchedZ * cosYaw;

        // Add to block center position (world coords)
        Vec3 startPos = Vec3.m_82512_(blockEntity.m_58899_())
                .m_82520_(finalX, finalY + 0.5, finalZ);
        // The target position is already in world coordinates, like startPos.
        Vec3 endPos = blockEntity.clientTargetPos;

        // Shift the pose back to world origin so world coordinates can be used directly
        poseStack.m_85836_();
        // The pose starts at the block corner, so moving back by the block position lets the world
        // start and end points be used directly.
        poseStack.m_252880_(
                -blockEntity.m_58899_().m_123341_(),
                -blockEntity.m_58899_().m_123342_(),
                -blockEntity.m_58899_().m_123343_());

        // The line render type needs exactly two vertices per segment, start then end.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110504_());

        // Red color, fading out over the last few ticks
        float alpha = Math.min(1.0f, blockEntity.clientLaserTicks / 5.0f);
        // With 5 or more ticks left alpha is 255; at 2 ticks it is 0.4, giving 102.
        int alphaInt = (int) (alpha * 255);

        // Render a simple line from start to end
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Line from start to end; the line render type reads the normal as the line's direction
        Vec3 direction = endPos.m_82546_(startPos).m_82541_();
        consumer.m_252986_(matrix, (float) startPos.f_82479_, (float) startPos.f_82480_, (float) startPos.f_82481_)
                .m_6122_(255, 0, 0, alphaInt)
                .m_5601_((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_).m_5752_();
        consumer.m_252986_(matrix, (float) endPos.f_82479_, (float) endPos.f_82480_, (float) endPos.f_82481_)
                .m_6122_(255, 0, 0, alphaInt)
                .m_5601_((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_).m_5752_();

        // Undoes the shift to world origin.
        poseStack.m_85849_();
    }
}
