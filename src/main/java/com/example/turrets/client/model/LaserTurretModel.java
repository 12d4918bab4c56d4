package com.example.turrets.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class LaserTurretModel extends TurretModel {
    /**
     * This model's layer is registered and baked under this id, distinct for each turret.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("defenseturrets", "laser_turret"), "main");

    public LaserTurretModel(ModelPart root) {
        super(root);
    }

    /**
     * Model units are pixels with Y pointing down; y 24 is the bottom of the block. The head pivots
     * at the top of the block and the barrel ends 6 px below and 6 px ahead of the pivot, where
     * LaserTurretRenderer starts the beam.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The base spans 12 px wide and deep and 8 high, from y 16 to 24.
        root.m_171599_("base", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-6.0F, 16.0F, -6.0F, 12.0F, 8.0F, 12.0F), PartPose.f_171404_);
        // The 8 px head hangs below its pivot at y 8, down to y 16 where the base starts. The
        // barrel spans z -6 to 0, so it juts 2 px past the head's front at -4.
        root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 32).m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 8.0F, 8.0F)
                .m_171514_(32, 32).m_171481_(-1.0F, 5.0F, -6.0F, 2.0F, 2.0F, 6.0F), PartPose.m_171419_(0.0F, 8.0F, 0.0F));
        // The UV offsets 0,0 / 0,32 / 32,32 keep the three boxes apart on the 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
