package com.example.turrets.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * A fixed base and a head that turns by yaw about Y and pitch about X; the barrel is part of the
 * head and points along -Z (north). The renderers pass both angles in degrees.
 */
public abstract class TurretModel extends EntityModel<Entity> {
    private final ModelPart root;
    private final ModelPart head;

    protected TurretModel(ModelPart root) {
        this.root = root;
        // Every subclass layer names its turning part "head", and only that part is turned.
        this.head = root.m_171324_("head");
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Degrees to radians: a yaw of 90 becomes π/2, about 1.5708. Pitch below is converted the
        // same way.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // The whole tree is drawn from the root, so the base and the turned head draw together
        // with the colour passed through.
        this.root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
