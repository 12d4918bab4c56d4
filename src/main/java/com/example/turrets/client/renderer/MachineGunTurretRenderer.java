/*
 * Draws the machine gun turret block entity with its model, turned to the yaw and pitch the block
 * entity holds. Each frame it moves and flips the pose and converts both angles from radians to
 * degrees for m_6973_. It then renders the model into a buffer from m_103119_ for the turret
 * texture, all inside one m_85836_/m_85849_ pair.
 */
package com.example.turrets.client.renderer;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.client.model.MachineGunTurretModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for the Machine Gun Turret block entity
 */
public class MachineGunTurretRenderer implements BlockEntityRenderer<MachineGunTurretBlockEntity> {

    private final MachineGunTurretModel model;
    private static final ResourceLocation TURRET_TEXTURE = new ResourceLocation(
            "defenseturrets", "textures/entity/machine_gun_turret.png");

    public MachineGunTurretRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new MachineGunTurretModel(context.m_173582_(MachineGunTurretModel.LAYER_LOCATION));
    }

    @Override
    public void m_6922_(MachineGunTurretBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();

        // Move to center of block and flip upside down
        poseStack.m_85837_(0.5, 1.5, 0.5);
        // Negating X and Y maps a model height y to 1.5 - y, so model y 0 sits 1.5 above the block
        // base and model y 1.5 lands on the floor.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // Apply rotations from block entity
        float yaw = blockEntity.getRotationYaw();
        // Both angles are multiplied by 180/π below; for example, a stored yaw of π/2 becomes 90.
        float pitch = blockEntity.getRotationPitch();

        // Set model animation
        this.model.m_6973_(null, 0, 0, 0, yaw * (180F / (float) Math.PI), pitch * (180F / (float) Math.PI));

        // Render the model
        VertexConsumer vertexconsumer = bufferSource.m_6299_(this.model.m_103119_(TURRET_TEXTURE));
        // The packedLight and packedOverlay passed in are used here, so the model is lit by the
        // world at the block.
        this.model.m_7695_(poseStack, vertexconsumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }
}
