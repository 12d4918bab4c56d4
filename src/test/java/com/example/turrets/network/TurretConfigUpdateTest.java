/*
 * Sends TurretConfigUpdatePacket from a client player whose profile is taken from a chosen server
 * player, and checks when the server applies it to a real laser turret. world() makes a world for
 * Steve, adds Alex to the player list, and builds a detached turret, edited, whose settings differ
 * from the defaults; its config NBT is the payload. turret() puts a real turret at POS and adds
 * "Old" to its whitelist, so an applied update is visible. Updates are expected to apply from the
 * owner within range, or from anyone within eight blocks when there is no owner, and never to
 * change the owner fields.
 */
package com.example.turrets.network;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.client.registry.ModBlocks;
import com.mojang.authlib.GameProfile;
import example.RunTurrets;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TurretConfigUpdateTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    RunTurrets.World w;
    ServerPlayer alex;
    LaserTurretBlockEntity edited;

    @BeforeAll
    static void boot() {
        RunTurrets.boot();
    }

    @BeforeEach
    void world() {
        w = RunTurrets.newWorld("Steve");
        // Alex is on the server's player list but is never the owner of the real turret.
        alex = new ServerPlayer(w.level(), new GameProfile(UUID.randomUUID(), "Alex"));
        w.server().m_6846_().add(alex);
        // This block entity is never placed in the world; it only supplies the payload. It is
        // owned by Alex, yet the owner test expects the real turret to stay Steve's.
        edited = new LaserTurretBlockEntity(POS, ModBlocks.LASER_TURRET.get().m_49966_());
        edited.setOwner(alex.m_20148_());
        edited.setOwnerName("Alex");
        edited.addPlayerToWhitelist("Bob");
        edited.addEntityTypeToWhitelist("minecraft:pig");
        edited.setTargetHostile(false);
        edited.setTargetNeutral(true);
        edited.setTargetPlayers(true);
        edited.setProtectOwnerTamed(false);
        edited.setProtectWhitelistedTamed(false);
        edited.setProtectOwnerTeam(false);
        edited.setProtectAllTamed(true);
        edited.setProtectNamed(true);
        edited.setProtectBabies(false);
        edited.setProtectVillagers(false);
        edited.setProtectIronGolems(false);
    }

    static List<Object> config(TurretConfig c) {
        return List.of(List.copyOf(c.getPlayerWhitelist()),
                List.copyOf(c.getEntityTypeWhitelist()), c.isTargetHostile(), c.isTargetNeutral(), c.isTargetPlayers(),
                c.isProtectOwnerTamed(), c.isProtectWhitelistedTamed(), c.isProtectOwnerTeam(), c.isProtectAllTamed(),
                c.isProtectNamed(), c.isProtectBabies(), c.isProtectVillagers(), c.isProtectIronGolems());
    }

    LaserTurretBlockEntity turret(boolean placed) {
        // Placing the item is what makes Steve the owner in
        // ownerUpdateAppliesTheConfigAndKeepsTheOwner; setBlock leaves the owner null, as the last
        // test asserts.
        if (placed) {
            RunTurrets.place(w, POS, ModBlocks.LASER_TURRET_ITEM.get());
        } else {
            RunTurrets.setBlock(w, POS, ModBlocks.LASER_TURRET.get());
        }
        LaserTurretBlockEntity turret = (LaserTurretBlockEntity) w.level().m_7702_(POS);
        // "Old" is not in edited's whitelist, so an applied update removes it and a rejected one
        // keeps it.
        turret.addPlayerToWhitelist("Old");
        return turret;
    }

    void send(ServerPlayer sender, double z) {
        // The turret's centre is (0.5, 64.5, 0.5), so z 8.5 puts the sender exactly 8 blocks away
        // and z 8.6 puts it 8.1 blocks away.
        sender.setPos(0.5, 64.5, z);
        // Replacing the client's player field sets which identity sendToServer carries for this
        // packet.
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(w.clientLevel(), sender.m_36316_());
        ModMessages.INSTANCE.sendToServer(new TurretConfigUpdatePacket(POS, edited.getConfigAsNBT()));
    }

    void assertRejected(LaserTurretBlockEntity turret, ServerPlayer sender, double z) {
        // The snapshot must be taken before sending, so any field the packet touches shows up as a
        // difference.
        List<Object> before = config(turret);
        send(sender, z);
        assertEquals(before, config(turret));
        assertFalse(turret.isDirty());
    }

    @Test
    void ownerUpdateAppliesTheConfigAndKeepsTheOwner() {
        LaserTurretBlockEntity turret = turret(true);
        send(w.player(), 3.5);
        assertEquals(config(edited), config(turret));
        // The owner is still Steve even though the payload came from a turret owned by Alex.
        assertEquals(w.player().m_20148_(), turret.getOwner());
        assertEquals("Steve", turret.getOwnerName());
        assertTrue(turret.isDirty());
    }

    @Test
    void updatesFromOthersFromAfarOrWithoutSenderChangeNothing() {
        LaserTurretBlockEntity turret = turret(true);
        assertRejected(turret, alex, 3.5);
        assertRejected(turret, w.player(), 8.6);
        // After Steve is removed from the player list, an in-range update under his identity is
        // refused too.
        w.server().m_6846_().remove(w.player());
        assertRejected(turret, w.player(), 3.5);
    }

    @Test
    void turretWithoutOwnerTakesUpdatesFromAnyoneWithinEightBlocks() {
        LaserTurretBlockEntity turret = turret(false);
        // At 8.1 blocks the update is refused; at exactly 8.0 it applies.
        assertRejected(turret, alex, 8.6);
        send(alex, 8.5);
        assertEquals(config(edited), config(turret));
        assertNull(turret.getOwner());
        assertNull(turret.getOwnerName());
        assertTrue(turret.isDirty());
    }
}
