/*
 * Broadcasts TurretRotationPacket to every client and checks how the client-side block entities of
 * the three turret types respond. Each turret takes the yaw and pitch, and a packet aimed at a
 * position with no turret changes nothing. When shooting, the laser also sets clientLaserTicks and
 * traces clientTargetPos: the beam stops at the first entity on its line, else at a block, else
 * after 32 blocks. Entities and blocks are placed and removed on the client level between packets
 * to move the beam's end.
 */
package com.example.turrets.network;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.GrenadeTurretBlockEntity;
import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.client.registry.ModBlocks;
import example.RunTurrets;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TurretRotationPacketTest {
    static final BlockPos LASER = new BlockPos(0, 64, 0), GRENADE = new BlockPos(0, 64, -3), GUN = new BlockPos(0, 64, 3);
    /**
     * With the direction formula used below, a yaw of PI/2 gives x = cos(pitch) and z ≈ 0, so the
     * laser points along +x.
     */
    static final float EAST = (float) (Math.PI / 2);

    @BeforeAll
    static void boot() { RunTurrets.boot(); }

    static void send(BlockPos pos, float yaw, float pitch, boolean shooting) {
        ModMessages.INSTANCE.send(PacketDistributor.ALL.noArg(), new TurretRotationPacket(pos, yaw, pitch, shooting));
    }

    static void assertBeamEnd(LaserTurretBlockEntity laser, Vec3 end) {
        // Passes when the beam end is within 1e-4 blocks of the expected point.
        assertEquals(0, laser.clientTargetPos.m_82554_(end), 1e-4, "beam ends at " + laser.clientTargetPos);
    }

    @Test
    void clientTurretsTakeTheAimAndTheLaserTracesItsBeam() {
        RunTurrets.World w = RunTurrets.newWorld("P");
        RunTurrets.place(w, LASER, ModBlocks.LASER_TURRET_ITEM.get());
        RunTurrets.place(w, GRENADE, ModBlocks.GRENADE_TURRET_ITEM.get());
        RunTurrets.place(w, GUN, ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
        ClientLevel c = w.clientLevel();
        LaserTurretBlockEntity laser = (LaserTurretBlockEntity) c.m_7702_(LASER);
        GrenadeTurretBlockEntity grenade = (GrenadeTurretBlockEntity) c.m_7702_(GRENADE);
        MachineGunTurretBlockEntity gun = (MachineGunTurretBlockEntity) c.m_7702_(GUN);
        send(GRENADE, 0.7f, -0.2f, true);
        send(GUN, -1.1f, 0.3f, true);
        // No turret stands at (5, 64, 5), so this packet must leave every turret unchanged,
        // including the laser at 0, 0.
        send(new BlockPos(5, 64, 5), 2f, 2f, true);
        assertArrayEquals(new float[] {0.7f, -0.2f, -1.1f, 0.3f, 0, 0}, new float[] {grenade.getRotationYaw(),
                grenade.getRotationPitch(), gun.getRotationYaw(), gun.getRotationPitch(), laser.getRotationYaw(),
                laser.getRotationPitch()});
        assertEquals(0, laser.clientLaserTicks);

        // offLine stands on z 1.5, one block off the beam's z 0.5 line, so the beam passes it; hit
        // at x 6.5 is the first entity on the line, and behind at x 13.5 sits past the wall.
        Monster offLine = RunTurrets.spawn(c, RunTurrets.ZOMBIE, 4.5, 64, 1.5);
        Monster hit = RunTurrets.spawn(c, RunTurrets.ZOMBIE, 6.5, 64, 0.5);
        Monster behind = RunTurrets.spawn(c, RunTurrets.ZOMBIE, 13.5, 64, 0.5);
        BlockPos wall = new BlockPos(12, 65, 0);
        c.m_7731_(wall, Blocks.STONE.m_49966_(), 3);
        send(LASER, EAST, -0.05f, true);
        assertEquals(EAST, laser.getRotationYaw());
        assertEquals(-0.05f, laser.getRotationPitch());
        assertBeamEnd(laser, hit.m_20191_().m_82399_());
        // A shooting packet sets the counter to 10; each client tick lowers it by one, giving 8
        // after two ticks, and a non-shooting packet leaves it unchanged.
        assertEquals(10, laser.clientLaserTicks);
        c.tick();
        c.tick();
        assertEquals(8, laser.clientLaserTicks);
        send(LASER, EAST, -0.05f, false);
        assertEquals(8, laser.clientLaserTicks);

        // The beam starts half a block above the block centre, at (0.5, 65.0, 0.5).
        Vec3 start = Vec3.m_82512_(LASER).m_82520_(0, 0.5, 0);
        // A negative pitch gives a positive y, so the beam rises slightly; the vector has unit
        // length because x² + z² = cos²(pitch) and y² = sin²(pitch).
        Vec3 dir = new Vec3(Math.sin(EAST) * Math.cos(-0.05f), Math.sin(0.05f), -Math.cos(EAST) * Math.cos(-0.05f));
        offLine.m_146870_();
        hit.m_146870_();
        send(LASER, EAST, -0.05f, true);
        // Scaling by 11.5 / dir.x ends the beam at x 12.0, the west face of the wall; y there is
        // about 65.58, inside the wall block's 65 to 66 span.
        assertBeamEnd(laser, start.m_82549_(dir.m_82490_(11.5 / dir.f_82479_)));
        behind.m_146870_();
        c.m_7471_(wall, false);
        send(LASER, EAST, -0.05f, true);
        // With both the entity and the wall gone, the unit-length direction scaled by 32 gives the
        // full 32-block beam.
        assertBeamEnd(laser, start.m_82549_(dir.m_82490_(32)));
    }

    @Test
    void aimingDownTheBeamPassesTheTurretsOwnBlock() {
        RunTurrets.World w = RunTurrets.newWorld("P");
        BlockPos pos = new BlockPos(-7, 70, 11);
        RunTurrets.place(w, pos, ModBlocks.LASER_TURRET_ITEM.get());
        ClientLevel c = w.clientLevel();
        Monster below = RunTurrets.spawn(c, RunTurrets.ZOMBIE, -2.388, 68.252, 7.506);
        // A positive pitch aims the beam downward, through the space of the turret's own block;
        // the beam is expected to pass that block and end at the zombie's centre.
        send(pos, 0.8f, 0.3f, true);
        assertBeamEnd((LaserTurretBlockEntity) c.m_7702_(pos), below.m_20191_().m_82399_());
    }
}
