/*
 * Places one of each turret type and checks, for every one, that the placer owns it on the server.
 * It also checks that one server tick makes it send a rotation packet toward a zombie, and that
 * using it opens the config screen and gives the client copy the owner.
 */
package com.example.turrets.block;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.screen.TurretConfigScreenV2;
import com.example.turrets.network.*;
import example.RunTurrets;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TurretBlockTest {
    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    @Test
    void placerOwnsTurretThatTicksWithItsLevelAndOpensItsConfigScreen() {
        RunTurrets.World world = RunTurrets.newWorld("Steve");
        world.player().setPos(0.5, 64, 6.5);
        // Three turrets along z, with the player south of them at z 6.5.
        List<BlockPos> turrets = List.of(new BlockPos(0, 64, -3), new BlockPos(0, 64, 0), new BlockPos(0, 64, 3));
        RunTurrets.place(world, turrets.get(0), ModBlocks.LASER_TURRET_ITEM.get());
        RunTurrets.place(world, turrets.get(1), ModBlocks.GRENADE_TURRET_ITEM.get());
        RunTurrets.place(world, turrets.get(2), ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
        // The zombie is east of every turret, so a positive yaw in a rotation packet means that
        // turret turned toward it.
        RunTurrets.spawn(world.level(), RunTurrets.ZOMBIE, 6.5, 64, 0.5);
        // One server tick is enough for each of the three turrets to send a rotation packet for
        // its position.
        world.level().tick();

        List<Object> sent = ModMessages.INSTANCE.sent;
        for (BlockPos pos : turrets) {
            TurretConfig server = (TurretConfig) world.level().m_7702_(pos);
            assertEquals(world.player().m_20148_(), server.getOwner());
            assertEquals("Steve", server.getOwnerName());
            assertTrue(sent.stream().anyMatch(p -> p instanceof TurretRotationPacket r && r.getPos().equals(pos)
                    && r.getYaw() > 0), "turned east toward the zombie: " + pos);

            Minecraft.m_91087_().m_91152_(null);
            RunTurrets.use(world, pos);
            assertInstanceOf(TurretConfigScreenV2.class, Minecraft.m_91087_().screen);
            // The newest sent packet must be the config packet for this position, which shows that
            // use sent it last.
            assertEquals(pos, ((TurretConfigPacket) sent.get(sent.size() - 1)).getPos());
            // The client copy gets its owner only from that packet, since place sets the owner on
            // the server alone.
            TurretConfig client = (TurretConfig) world.clientLevel().m_7702_(pos);
            assertEquals(world.player().m_20148_(), client.getOwner());
            assertEquals("Steve", client.getOwnerName());
        }
    }
}
