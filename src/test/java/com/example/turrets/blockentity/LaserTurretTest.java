/*
 * Drives a laser turret placed by player "P" at POS through paired server and client ticks, with a
 * 1000-health zombie six blocks east and a pig six blocks west. The first test records each tick's
 * yaw, health loss, fire sounds and TurretRotationPacket, and checks them against fixed schedules.
 * The second test switches every target category off, then walks the attack-mode cycle. Packets
 * collect in ModMessages.INSTANCE.sent, which setup clears so that only packets from a test's own
 * ticks are counted.
 */
package com.example.turrets.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretRotationPacket;
import com.example.turrets.util.ModDamageSources;
import example.RunTurrets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LaserTurretTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    RunTurrets.World w;
    LaserTurretBlockEntity turret;
    Monster zombie;
    AgeableMob pig;

    @BeforeAll
    static void boot() { RunTurrets.boot(); }

    @BeforeEach
    void scene() {
        w = RunTurrets.newWorld("P");
        w.player().setPos(1.5, 64, 0.5);
        RunTurrets.place(w, POS, ModBlocks.LASER_TURRET_ITEM.get());
        turret = (LaserTurretBlockEntity) w.level().m_7702_(POS);
        zombie = RunTurrets.spawn(w.level(), RunTurrets.ZOMBIE, 6.5, 64, 0.5);
        // 1000 health keeps the zombie alive and targetable for the whole run: eleven 15-point
        // hits on ticks 15 to 25 take only 165.
        zombie.setMaxHealth(1000);
        zombie.setHealth(1000);
        pig = RunTurrets.spawn(w.level(), RunTurrets.PIG, -5.5, 64, 0.5);
        ModMessages.INSTANCE.sent.clear();
    }

    /**
     * The server level ticks before the client level, so each step sees the server's turn and then
     * the client's view of it.
     */
    void tick() {
        w.level().tick();
        w.clientLevel().tick();
    }

    @Test
    void turnsOntoZombieAndBurnsItEveryTickForTheOwner() {
        List<Float> yaws = new ArrayList<>(), drops = new ArrayList<>(), expectedDrops = new ArrayList<>();
        List<Integer> fired = new ArrayList<>();
        for (int t = 1; t <= 25; t++) {
            float health = zombie.m_21223_();
            int sounds = w.level().playedSounds.size();
            tick();
            // Yaw never decreases and moves at most 0.1 rad per tick, so the quarter turn from 0
            // to π/2 needs at least 16 ticks; damage is still expected from tick 15, when yaw is
            // at most 1.5.
            float step = turret.getRotationYaw() - (t == 1 ? 0 : yaws.get(t - 2));
            assertTrue(step >= 0 && step <= 0.1f + 1e-6, "step " + step);
            yaws.add(turret.getRotationYaw());
            drops.add(health - zombie.m_21223_());
            expectedDrops.add(t < 15 ? 0f : 15f);
            // A fire counts when the tick adds any played sound; the expected ticks 1 and 21 are
            // 20 apart, while damage lands on every tick from 15.
            if (w.level().playedSounds.size() > sounds) fired.add(t);
        }
        // Exact float equality: the turn must end precisely on π/2, not merely near it.
        assertEquals((float) (Math.PI / 2), yaws.get(24));
        assertEquals(List.of(1, 21), fired);
        assertTrue(w.level().playedSounds.stream().allMatch(s -> s.sound() == ModSounds.LASER_FIRE.get()));
        assertEquals(expectedDrops, drops);
        assertTrue(zombie.getLastDamageSource().is(ModDamageSources.LASER));
        assertSame(w.player(), zombie.getLastDamageSource().getEntity());
        assertEquals(20f, pig.m_21223_());
        assertEquals(20f, w.player().m_21223_());
        // One packet per tick; every one is flagged shooting, including ticks 1 to 14, which deal
        // no damage.
        assertEquals(25, ModMessages.INSTANCE.sent.size());
        for (int i = 0; i < 25; i++) {
            TurretRotationPacket p = (TurretRotationPacket) ModMessages.INSTANCE.sent.get(i);
            assertTrue(p.isShooting() && POS.equals(p.getPos()));
            assertEquals(yaws.get(i), p.getYaw());
        }
        assertEquals(turret.getRotationPitch(), ((TurretRotationPacket) ModMessages.INSTANCE.sent.get(24)).getPitch());
    }

    @Test
    void targetingOffHoldsFireAndModeZeroStillReportsRotation() {
        turret.setTargetHostile(false);
        turret.setTargetNeutral(false);
        turret.setTargetPlayers(false);
        tick();
        tick();
        assertEquals(0f, turret.getRotationYaw());
        assertTrue(w.level().playedSounds.isEmpty());
        assertEquals(1000f, zombie.m_21223_());
        int[] modes = new int[5];
        for (int i = 0; i < 5; i++) {
            modes[i] = turret.getAttackMode();
            turret.cycleAttackMode();
        }
        // The mode starts at 1 and wraps after 3; the five cycles leave it at 2, and the two calls
        // below take it to 3 and then 0.
        assertArrayEquals(new int[] {1, 2, 3, 0, 1}, modes);
        turret.cycleAttackMode();
        turret.cycleAttackMode();
        ModMessages.INSTANCE.sent.clear();
        tick();
        TurretRotationPacket p = (TurretRotationPacket) ModMessages.INSTANCE.sent.get(0);
        assertEquals(1, ModMessages.INSTANCE.sent.size());
        // In mode 0 a tick still sends exactly one packet, not shooting and with yaw 0.
        assertTrue(!p.isShooting() && POS.equals(p.getPos()) && p.getYaw() == 0f);
    }
}
