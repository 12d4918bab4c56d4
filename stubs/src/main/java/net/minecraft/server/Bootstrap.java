// Stand-in for Minecraft's net.minecraft.server.Bootstrap (plain, for running the mod without the game).
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Puts the vanilla content the stand-in holds into the built-in registries, once per JVM. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        add(BuiltInRegistries.f_256975_, "air", Blocks.f_50016_);
        add(BuiltInRegistries.f_256975_, "dirt", Blocks.f_50493_);
        add(BuiltInRegistries.f_256975_, "mycelium", Blocks.f_50195_);
        add(BuiltInRegistries.f_256975_, "stone", Blocks.STONE);
        add(BuiltInRegistries.ITEM, "blaze_powder", Items.f_42593_);
        add(BuiltInRegistries.ITEM, "gold_ingot", Items.f_42417_);
        add(BuiltInRegistries.ITEM, "iron_block", Items.f_41913_);
        add(BuiltInRegistries.ITEM, "redstone", Items.f_42451_);
        add(BuiltInRegistries.f_256780_, "player", EntityType.PLAYER);
        SoundEvent explode = SoundEvents.f_11913_;
        if (!BuiltInRegistries.SOUND_EVENT.m_7804_(explode.getLocation())) {
            BuiltInRegistries.SOUND_EVENT.register(explode.getLocation(), explode);
        }
        // Touching these classes creates their constants.
        ParticleTypes.f_123813_.getClass();
        MobEffects.f_19614_.getClass();
    }

    /** Registers under minecraft:<path> unless the class registered itself already. */
    private static <T> void add(Registry<T> registry, String path, T value) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        if (!registry.m_7804_(id)) registry.register(id, value);
    }
}
