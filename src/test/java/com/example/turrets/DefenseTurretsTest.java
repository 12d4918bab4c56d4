/*
 * Boots the mod once for the class, then checks three things in one test: how much content each
 * registry holds under the mod's namespace, a round trip of each packet type between the server
 * and client turret copies, and the creative tab's title and item order.
 */
package com.example.turrets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.client.registry.*;
import com.example.turrets.client.screen.TurretConfigScreenV2;
import com.example.turrets.network.*;
import example.RunTurrets;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DefenseTurretsTest {
    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    @Test
    @SuppressWarnings("unchecked")
    void modLoadsItsContentChannelAndCreativeTab() throws Exception {
        List<Registry<?>> registries = List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.f_256780_, BuiltInRegistries.SOUND_EVENT,
                BuiltInRegistries.CREATIVE_MODE_TAB);
        Map<String, Integer> counts = new TreeMap<>();
        // Reflects over public fields and reads them with get(null), so every public field on
        // these classes must be static.
        for (Class<?> owner : List.of(ModBlocks.class, ModItems.class, ModBlockEntities.class, ModEntities.class,
                ModSounds.class, ModCreativeTabs.class)) {
            for (Field field : owner.getFields()) {
                // Each RegistryObject is looked up in every registry, and a null id means the
                // object is not in that one. The laser turret block and its item, for example, add
                // one to block and one to item.
                if (field.get(null) instanceof RegistryObject<?> object) {
                    for (Registry<?> registry : registries) {
                        ResourceLocation id = ((Registry<Object>) registry).m_7981_(object.get());
                        if (id != null && id.m_135827_().equals(DefenseTurrets.MOD_ID)) {
                            counts.merge(registry.key().location().m_135815_(), 1, Integer::sum);
                        }
                    }
                }
            }
        }
        // A TreeMap sorts the keys, so the string compared here does not depend on field or
        // registry order.
        assertEquals("{block=4, block_entity_type=4, creative_mode_tab=1, entity_type=2, item=8, sound_event=3}",
                counts.toString());

        // A new world replaces the shared client, so any screen or world left over from earlier is
        // no longer used.
        RunTurrets.World world = RunTurrets.newWorld("Alex");
        world.player().setPos(0.5, 64, 2.5);
        BlockPos pos = new BlockPos(0, 64, 0);
        RunTurrets.place(world, pos, ModBlocks.LASER_TURRET_ITEM.get());
        LaserTurretBlockEntity server = (LaserTurretBlockEntity) world.level().m_7702_(pos);
        LaserTurretBlockEntity client = (LaserTurretBlockEntity) world.clientLevel().m_7702_(pos);
        // Sent to all players; the client copy's angles change on delivery, with no tick in
        // between.
        ModMessages.INSTANCE.send(PacketDistributor.ALL.noArg(), new TurretRotationPacket(pos, 1.25F, -0.5F, false));
        assertEquals(1.25F, client.getRotationYaw());
        assertEquals(-0.5F, client.getRotationPitch());
        // The flag is set on the server copy only, so the client can show true only because the
        // config packet carried it.
        server.setTargetPlayers(true);
        ModMessages.INSTANCE.send(PacketDistributor.PLAYER.with(world::player),
                new TurretConfigPacket(pos, server.getConfigAsNBT()));
        assertTrue(client.isTargetPlayers());
        assertEquals("Alex", client.getOwnerName());
        // The config packet also opens the config screen on the client.
        assertInstanceOf(TurretConfigScreenV2.class, Minecraft.m_91087_().screen);
        client.setTargetPlayers(false);
        // The client-to-server path: clearing the flag on the client and sending an update packet
        // clears it on the server.
        ModMessages.INSTANCE.sendToServer(new TurretConfigUpdatePacket(pos, client.getConfigAsNBT()));
        assertFalse(server.isTargetPlayers());
        // Any object that is not a registered packet type is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ModMessages.INSTANCE.sendToServer("not a packet"));

        CreativeModeTab tab = ModCreativeTabs.DEFENSE_TURRETS_TAB.get();
        assertEquals("Defense Turrets", tab.getDisplayName().getString());
        // Ids are compared without their namespace, in display order: materials first, then parts,
        // then the three turrets.
        assertEquals(List.of("forged_alloy_nugget", "forged_alloy_ingot", "turret_base", "turret_barrel",
                "laser_turret", "grenade_turret", "machine_gun_turret"), tab.getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.m_7981_(stack.getItem()).toString()
                        .replace(DefenseTurrets.MOD_ID + ":", "")).toList());
    }
}
