/*
 * Covers the machine gun turret, which is placed on a stone floor and owned by the player. It must
 * turn east and fire bullets at a zombie in the open while leaving alone a zombie behind a stone
 * wall to the west. Each new bullet is checked once against the turret's aim, and bullets are
 * tallied against hits. The second test spawns bullets by hand to check damage truncation and that
 * blocks stop them.
 */
package com.example.turrets.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.entity.BulletProjectile;
import com.example.turrets.util.ModDamageSources;
import example.RunTurrets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MachineGunTurretTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    RunTurrets.World w;

    @BeforeAll
    static void boot() { RunTurrets.boot(); }

    @BeforeEach
    void world() { w = RunTurrets.newWorld("P"); }

    /**
     * 100 health keeps the zombie alive through all seven 4-point shots, at most 28 damage.
     */
    Monster zombie(double x, double z) {
        Monster m = RunTurrets.spawn(w.level(), RunTurrets.ZOMBIE, x, 64, z);
        m.setMaxHealth(100);
        m.setHealth(100);
        return m;
    }

    /**
     * Three blocks high (y 64 to 66) and five wide (z -2 to 2) at one x, the wall cuts the
     * straight line along z 0.5 between the turret and anything past that x.
     */
    void wall(int x) {
        for (int y = 64; y <= 66; y++)
            for (int z = -2; z <= 2; z++) RunTurrets.setBlock(w, new BlockPos(x, y, z), Blocks.STONE);
    }

    @Test
    void shootsOwnedBulletsAtTheVisibleZombie() {
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++) RunTurrets.setBlock(w, new BlockPos(x, 63, z), Blocks.STONE);
        wall(-5);
        w.player().setPos(0.5, 64, 2.5);
        RunTurrets.place(w, POS, ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
        MachineGunTurretBlockEntity turret = (MachineGunTurretBlockEntity) w.level().m_7702_(POS);
        Monster seen = zombie(10.5, 0.5), walled = zombie(-8.5, 0.5);
        Set<BulletProjectile> bullets = new LinkedHashSet<>();
        List<Integer> fired = new ArrayList<>();
        float yaw = 0;
        int hits = 0;
        for (int t = 1; t <= 20; t++) {
            int sounds = w.level().playedSounds.size();
            float health = seen.m_21223_();
            w.level().tick();
            w.clientLevel().tick();
            float step = turret.getRotationYaw() - yaw;
            // Yaw climbs at most 0.15 rad per tick, so reaching π/2 takes at least 11 ticks, yet
            // fire is expected every third tick from tick 1.
            assertTrue(step >= 0 && step <= 0.15f + 1e-6, "step " + step);
            if (w.level().playedSounds.size() > sounds) fired.add(t);
            for (var e : w.level().getAllEntities()) {
                // LinkedHashSet.add returns true only the first time a bullet is seen, so each
                // bullet is checked once, on the tick it appears.
                if (e instanceof BulletProjectile b && bullets.add(b)) {
                    float pitch = turret.getRotationPitch(), y = turret.getRotationYaw();
                    // Aim from yaw and pitch: yaw 0 gives (0, 0, -1), yaw π/2 gives (1, 0, 0), and
                    // a positive pitch tilts the vector down.
                    Vec3 aim = new Vec3(Math.sin(y) * Math.cos(pitch), -Math.sin(pitch), -Math.cos(y) * Math.cos(pitch));
                    Vec3 start = Vec3.m_82512_(POS).m_82549_(aim.m_82490_(0.9375));
                    // The bullet is expected 0.9375 out along the aim from the point built from
                    // POS, plus 4 more blocks along the same line.
                    assertEquals(0, b.m_20182_().m_82554_(start.m_82549_(aim.m_82490_(4))), 1e-6);
                    assertSame(w.player(), b.m_19749_());
                }
            }
            yaw = turret.getRotationYaw();
            if (seen.m_21223_() < health) {
                assertEquals(4f, health - seen.m_21223_());
                hits++;
            }
        }
        // Fire ticks are three apart, giving seven bullets in 20 ticks.
        assertEquals(List.of(1, 4, 7, 10, 13, 16, 19), fired);
        assertTrue(w.level().playedSounds.stream().allMatch(
                s -> s.sound() == ModSounds.LASER_FIRE.get() && s.volume() == 0.8f && s.pitch() == 1.2f));
        assertEquals((float) (Math.PI / 2), yaw);
        assertEquals(7, bullets.size());
        assertTrue(hits > 0);
        // Every bullet that hit the zombie has been removed, and none that missed has been removed
        // yet.
        assertEquals(hits, bullets.stream().filter(BulletProjectile::isRemoved).count());
        assertTrue(seen.getLastDamageSource().is(ModDamageSources.BULLET));
        assertSame(w.player(), seen.getLastDamageSource().getEntity());
        assertEquals(100f, walled.m_21223_());
    }

    @Test
    void bulletHurtsByItsTwoDecimalDamageAndStopsAtBlocks() {
        // Both bullets start at x 0.5 and move 4 blocks per tick along +x; the wall at x 5 stands
        // between the first bullet and its zombie at x 7.5, while the second, at z 10.5, has a
        // clear path.
        wall(5);
        Monster behindWall = zombie(7.5, 0.5), open = zombie(7.5, 10.5);
        for (double z : new double[] {0.5, 10.5}) {
            BulletProjectile b = new BulletProjectile(w.level(), 0.5, 64.5, z);
            b.setDamage(2.555f);
            b.m_20334_(4, 0, 0);
            w.level().m_7967_(b);
        }
        w.level().tick();
        w.level().tick();
        assertTrue(w.level().getAllEntities().stream().noneMatch(e -> e instanceof BulletProjectile));
        assertEquals(100f, behindWall.m_21223_());
        // 2.555 is cut to 2.55, not rounded to 2.56.
        assertEquals(100 - 2.55f, open.m_21223_(), 1e-4);
    }
}
