/*
 * Client-only mod-bus handlers that give each of the three turret models its layer definition and
 * bind a renderer to each turret block entity type. They run alongside the projectile handler in
 * ClientEntitySetup; Forge calls every subscriber of RegisterRenderers, so the two classes do not
 * conflict.
 */
package com.example.turrets.client;

import com.example.turrets.client.model.GrenadeTurretModel;
import com.example.turrets.client.model.LaserTurretModel;
import com.example.turrets.client.model.MachineGunTurretModel;
import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.client.renderer.GrenadeTurretRenderer;
import com.example.turrets.client.renderer.LaserTurretRenderer;
import com.example.turrets.client.renderer.MachineGunTurretRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "defenseturrets", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each LAYER_LOCATION is paired with the static factory that supplies that model's body
        // layer; Forge calls the factory itself, so it must stay static and take no arguments.
        event.registerLayerDefinition(LaserTurretModel.LAYER_LOCATION, LaserTurretModel::createBodyLayer);
        event.registerLayerDefinition(GrenadeTurretModel.LAYER_LOCATION, GrenadeTurretModel::createBodyLayer);
        event.registerLayerDefinition(MachineGunTurretModel.LAYER_LOCATION, MachineGunTurretModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Block entity renderers are keyed by block entity type, so each turret type gets one
        // renderer here; the searchlight type gets none in this handler.
        event.registerBlockEntityRenderer(ModBlockEntities.LASER_TURRET.get(), LaserTurretRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GRENADE_TURRET.get(), GrenadeTurretRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MACHINE_GUN_TURRET.get(), MachineGunTurretRenderer::new);
    }
}
