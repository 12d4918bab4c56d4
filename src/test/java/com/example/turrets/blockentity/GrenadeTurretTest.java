/*
 * Checks the grenade turret and its projectile on a fresh world for each test. The first test
 * watches the turret turn and fire, and compares the first grenade's launch with numbers computed
 * from the turret's angles, then compares the damage with a linear falloff. The second test checks
 * that saved damage and radius survive a save and load, and that only the server copy explodes.
 */
package com.example.turrets.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModEntities;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.entity.GrenadeProjectile;
import example.RunTurrets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GrenadeTurretTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    RunTurrets.World w;

    @BeforeAll
    static void boot() { RunTurrets.boot(); }

    @BeforeEach
    void world() { w = RunTurrets.newWorld("P"); }

    /**
     * Zombies get 100 health, so 100 minus the damage reads directly off the health.
     */
    static Monster zombie(Level level, double x, double y, double z) {
        Monster m = RunTurrets.spawn(level, RunTurrets.ZOMBIE, x, y, z);
        m.setMaxHealth(100);
        m.setHealth(100);
        return m;
    }

    /**
     * One helper serves particles and sounds alike, because the compared type can match only
     * entries of its own kind.
     */
    static long count(Level level, Object what) {
        return level.particles.stream().filter(p -> p.type() == what).count()
                + level.playedSounds.stream().filter(s -> s.sound() == what).count();
    }

    /**
     * Takes the last grenade in the level's entity order, and fails the test if there is none.
     */
    static GrenadeProjectile newest(Level level) {
        return (GrenadeProjectile) level.getAllEntities().stream()
                .filter(e -> e instanceof GrenadeProjectile).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void lobsGrenadesAtTheVisibleZombie() {
        // A 49 by 49 stone floor at y 63.
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) RunTurrets.setBlock(w, new BlockPos(x, 63, z), Blocks.STONE);
        // A stone wall at x -5, 3 high and 5 wide, standing between the turret and the zombie to
        // the west.
        for (int y = 64; y <= 66; y++)
            for (int z = -2; z <= 2; z++) RunTurrets.setBlock(w, new BlockPos(-5, y, z), Blocks.STONE);
        w.player().setPos(0.5, 64, 2.5);
        RunTurrets.place(w, POS, ModBlocks.GRENADE_TURRET_ITEM.get());
        GrenadeTurretBlockEntity turret = (GrenadeTurretBlockEntity) w.level().m_7702_(POS);
        // The seen zombie is 10 blocks east; the walled one is 9 blocks west, behind the wall.
        Monster seen = zombie(w.level(), 10.5, 64, 0.5), walled = zombie(w.level(), -8.5, 64, 0.5);
        Vec3 centre = Vec3.m_82512_(POS);
        List<Integer> fired = new ArrayList<>();
        GrenadeProjectile first = null, second = null;
        Vec3 firstPos = null, firstMotion = null;
        float yaw = 0;
        for (int t = 1; t <= 60; t++) {
            long sounds = count(w.level(), ModSounds.GRENADE_FIRE.get());
            w.level().tick();
            w.clientLevel().tick();
            // The yaw never goes backward and changes by at most 0.08 radians per tick.
            float step = turret.getRotationYaw() - yaw;
            assertTrue(step >= 0 && step <= 0.08f + 1e-6, "step " + step);
            yaw = turret.getRotationYaw();
            // A shot is detected as a new fire sound during this tick.
            if (count(w.level(), ModSounds.GRENADE_FIRE.get()) > sounds) fired.add(t);
            if (t == 1) {
                first = newest(w.level());
                firstPos = first.m_20182_();
                firstMotion = first.getDeltaMovement();
            }
            if (t == 41) second = newest(w.level());
        }
        // The first shot comes on tick 1, and the next 40 ticks later.
        assertEquals(List.of(1, 41), fired);
        // The yaw ends at exactly π/2, east; at 0.08 per tick, 20 ticks give 1.6, enough to get
        // there.
        assertEquals((float) (Math.PI / 2), yaw);
        float pitch = turret.getRotationPitch();
        // The first shot left at yaw 0.08, after one step. Yaw 0 points to -Z, and a positive
        // pitch aims down; the final pitch is assumed to equal the pitch at that first shot.
        Vec3 aim = new Vec3(Math.sin(0.08f) * Math.cos(pitch), -Math.sin(pitch), -Math.cos(0.08f) * Math.cos(pitch));
        // Launch speed is 1.5 along the aim, plus 0.01 upward for each block of distance to the
        // zombie's box centre; about 10 blocks adds about 0.1.
        Vec3 v0 = aim.m_82490_(1.5).m_82520_(0, centre.m_82554_(seen.m_20191_().m_82399_()) * 0.01, 0);
        // The muzzle is 0.75 ahead of the block centre and 0.5 higher, at the top of the block.
        Vec3 start = centre.m_82549_(aim.m_82490_(0.75)).m_82520_(0, 0.5, 0);
        // After its first tick the grenade has moved by the launch velocity once.
        assertEquals(0, firstPos.m_82554_(start.m_82549_(v0)), 1e-6);
        // The new motion is the launch velocity times 0.99, then 0.03 lower for gravity.
        assertEquals(0, firstMotion.m_82554_(v0.m_82490_(0.99).m_82520_(0, -0.03, 0)), 1e-6);
        assertNotSame(first, second);
        assertTrue(first.isRemoved() && second.isRemoved());
        // Two grenades mean two explosions, each with one particle and one sound.
        assertEquals(2, count(w.level(), ParticleTypes.f_123813_));
        assertEquals(2, count(w.level(), SoundEvents.f_11913_));
        double d = seen.m_20182_().m_82554_(second.m_20182_());
        assertTrue(d < 4);
        // Damage falls off linearly within radius 4: 25 times (1 - d / 4). For example, d = 2
        // gives 12.5, leaving 87.5 health.
        assertEquals(100 - 25 * (1 - d / 4), seen.m_21223_(), 1e-3);
        assertEquals("explosion", seen.getLastDamageSource().getMsgId());
        // The walled zombie is never hit, so it is not shot at.
        assertEquals(100f, walled.m_21223_());
    }

    @Test
    void explodesOnceOnServerOnlyWithSavedDamageAndRadius() {
        // Stone under the spawn point gives the falling grenade something to hit.
        RunTurrets.setBlock(w, new BlockPos(0, 63, 0), Blocks.STONE);
        // Damage 10 and radius 2 are set on one grenade and reach the spawned one only through
        // save and load.
        GrenadeProjectile saved = new GrenadeProjectile(w.level(), 0.5, 64.5, 0.5);
        saved.setDamage(10);
        saved.setExplosionRadius(2);
        saved.m_20334_(0, -1, 0);
        GrenadeProjectile loaded = new GrenadeProjectile(ModEntities.GRENADE_PROJECTILE.get(), w.level());
        loaded.load(saved.saveWithoutId(new CompoundTag()));
        w.level().m_7967_(loaded);
        GrenadeProjectile client = new GrenadeProjectile(w.clientLevel(), 0.5, 64.5, 0.5);
        client.m_20334_(0, -1, 0);
        w.clientLevel().m_7967_(client);
        // The near zombie is 1 block from the spawn point and the other about 2.83 away, outside
        // radius 2.
        Monster near = zombie(w.level(), 1.5, 64.5, 0.5), outside = zombie(w.level(), 2.5, 64.5, 2.5);
        Monster clientZombie = zombie(w.clientLevel(), 1.5, 64.5, 0.5);
        // Two ticks of each level are enough for the server grenade to land.
        for (int i = 0; i < 2; i++) {
            w.level().tick();
            w.clientLevel().tick();
        }
        assertTrue(loaded.isRemoved());
        assertEquals(1, count(w.level(), ParticleTypes.f_123813_));
        assertEquals(1, count(w.level(), SoundEvents.f_11913_));
        // 95 is the saved damage 10 at half strength, which under the falloff above matches a
        // distance of 1 within radius 2.
        assertEquals(95f, near.m_21223_(), 1e-4);
        assertEquals(100f, outside.m_21223_());
        // The client copy neither explodes nor is removed, and nothing near it is hurt.
        assertFalse(client.isRemoved());
        assertEquals(0, count(w.clientLevel(), ParticleTypes.f_123813_));
        assertEquals(100f, clientZombie.m_21223_());
    }
}
