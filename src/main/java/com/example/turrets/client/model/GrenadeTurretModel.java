package com.example.turrets.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class GrenadeTurretModel extends TurretModel {
    /**
     * This model's layer is registered and baked under this id, distinct for each turret.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("defenseturrets", "grenade_turret"), "main");

    public GrenadeTurretModel(ModelPart root) {
        super(root);
    }

    /**
     * Model units are pixels with Y pointing down; y 24 is the bottom of the block. The head pivots
     * at the top of the block and the barrel reaches 12 px (0.75 block) ahead of it, the muzzle
     * GrenadeTurretBlockEntity fires from.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The base spans 12 px wide and deep from y 12 to 24, filling the lower half of the block.
        root.m_171599_("base", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-6.0F, 12.0F, -6.0F, 12.0F, 12.0F, 12.0F), PartPose.f_171404_);
        // The head pivots at y 8, the block top. Its 6 px cube centres on the pivot, and the
        // barrel runs from z -3 to -12 out of the head's front face.
        root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 32).m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F)
                .m_171514_(32, 32).m_171481_(-1.5F, -1.5F, -12.0F, 3.0F, 3.0F, 9.0F), PartPose.m_171419_(0.0F, 8.0F, 0.0F));
        // The UV offsets 0,0 / 0,32 / 32,32 keep the three boxes apart on the 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
