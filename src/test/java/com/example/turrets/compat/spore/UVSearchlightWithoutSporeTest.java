/*
 * Boots without the spore namespace and checks that the searchlight is missing from the defense
 * turrets tab and leaves both a biomass block and a zombie with an effect untouched for 600 ticks.
 */
package com.example.turrets.compat.spore;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModCreativeTabs;
import example.RunTurrets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UVSearchlightWithoutSporeTest {
    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    @Test
    void searchlightDoesNothingWithoutSpore() {
        assertTrue(ModCreativeTabs.DEFENSE_TURRETS_TAB.get().getDisplayItems().stream()
                .noneMatch(s -> s.getItem() == ModBlocks.UV_SEARCHLIGHT_ITEM.get()));
        // The block is registered under the spore id after boot, so the block exists even though
        // spore support was not enabled.
        Block biomass = BuiltInRegistries.f_256975_.register(new ResourceLocation("spore", "biomass_block"),
                new Block(BlockBehaviour.Properties.m_284310_()));
        RunTurrets.World w = RunTurrets.newWorld("Steve");
        BlockPos light = new BlockPos(0, 64, 0), floor = new BlockPos(1, 63, 0);
        RunTurrets.setBlock(w, light, ModBlocks.UV_SEARCHLIGHT.get());
        RunTurrets.setBlock(w, floor, biomass);
        Monster poisoned = RunTurrets.spawn(w.level(), RunTurrets.ZOMBIE, 2.5, 64, 0.5);
        poisoned.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
        // 600 ticks covers ten of the 60-tick sweeps seen in the spore test.
        for (int i = 0; i < 600; i++) w.level().tick();
        assertSame(biomass, w.level().m_8055_(floor).m_60734_());
        // No health was set on this zombie, and 20 is expected to remain after the run.
        assertEquals(20, poisoned.m_21223_());
    }
}
