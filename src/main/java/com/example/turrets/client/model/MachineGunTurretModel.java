package com.example.turrets.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class MachineGunTurretModel extends TurretModel {
    /**
     * This model's layer is registered and baked under this id, distinct for each turret.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("defenseturrets", "machine_gun_turret"), "main");

    public MachineGunTurretModel(ModelPart root) {
        super(root);
    }

    /**
     * Model units are pixels with Y pointing down; y 24 is the bottom of the block. The head pivots
     * at the centre of the block and the barrel reaches 15 px (0.9375 block) ahead of it, the
     * muzzle MachineGunTurretBlockEntity fires from.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The base spans 10 px wide and deep and 5 high, from y 19 to 24.
        root.m_171599_("base", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-5.0F, 19.0F, -5.0F, 10.0F, 5.0F, 10.0F), PartPose.f_171404_);
        // The head pivots at y 16 and its 6 px cube spans y 13 to 19, resting on the base. The
        // barrel runs 12 px from the head's front at z -3 out to z -15.
        root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 32).m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F)
                .m_171514_(32, 32).m_171481_(-1.0F, -1.0F, -15.0F, 2.0F, 2.0F, 12.0F), PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        // The UV offsets 0,0 / 0,32 / 32,32 keep the three boxes apart on the 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
