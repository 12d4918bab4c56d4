/*
 * Registers the laser fire, laser hit and grenade fire sound events, each built from a location in
 * the defenseturrets namespace.
 */
package com.example.turrets.client.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "defenseturrets");

    /**
     * Registered as laser_fire, but the event's own location is defenseturrets:laser; the other
     * two use the same name in both places, so check both when renaming.
     */
    public static final RegistryObject<SoundEvent> LASER_FIRE = SOUNDS.register("laser_fire",
            () -> SoundEvent.m_262824_(new ResourceLocation("defenseturrets", "laser")));

    public static final RegistryObject<SoundEvent> LASER_HIT = SOUNDS.register("laser_hit",
            () -> SoundEvent.m_262824_(new ResourceLocation("defenseturrets", "laser_hit")));

    public static final RegistryObject<SoundEvent> GRENADE_FIRE = SOUNDS.register("grenade_fire",
            () -> SoundEvent.m_262824_(new ResourceLocation("defenseturrets", "grenade_fire")));
}
