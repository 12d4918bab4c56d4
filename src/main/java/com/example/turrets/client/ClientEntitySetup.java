/*
 * Binds client renderers to the grenade and bullet entity types on the mod bus, and only on the
 * physical client.
 */
package com.example.turrets.client;

import com.example.turrets.client.registry.ModEntities;
import com.example.turrets.client.renderer.BulletRenderer;
import com.example.turrets.client.renderer.GrenadeProjectileRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "defenseturrets", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEntitySetup {

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Renderers are passed as constructor references so Forge builds them later; get() needs
        // the entity types already registered.
        event.registerEntityRenderer(ModEntities.GRENADE_PROJECTILE.get(), GrenadeProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.BULLET.get(), BulletRenderer::new);
    }
}
