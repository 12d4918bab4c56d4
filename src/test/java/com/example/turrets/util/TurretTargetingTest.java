/*
 * Checks TurretTargetingUtil.shouldTarget against a laser turret that Steve places, plus
 * TargetingUtil.findNearestTarget. boot() registers extra entity types under the "test" namespace,
 * adds the pillager type to a tag, and registers one Mob type per MobCategory in KIND. Each test
 * changes turret settings one at a time, and expect() checks the decision for every entity passed.
 * The spared cases are players matched by owner UUID or whitelisted name, tamed animals, the
 * owner's team, whitelisted types, named mobs and babies, villagers and golems. The targeted cases
 * are hostile kinds and mobs that are targeting, aggressive or remembering a target.
 */
package com.example.turrets.util;

import static example.RunTurrets.PIG;
import static example.RunTurrets.ZOMBIE;
import static net.minecraft.world.entity.MobCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.client.registry.ModBlocks;
import com.mojang.authlib.GameProfile;
import example.RunTurrets;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.scores.PlayerTeam;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TurretTargetingTest {
    static EntityType<TamableAnimal> WOLF;
    static EntityType<Villager> VILLAGER;
    static EntityType<IronGolem> GOLEM;
    static EntityType<Mob> RAIDER;
    static EntityType<Monster> MISC_MONSTER;
    /**
     * Filled in boot() with one type per category, so every category can be checked without
     * relying on built-in mobs.
     */
    static final Map<MobCategory, EntityType<Mob>> KIND = new EnumMap<>(MobCategory.class);
    static final BlockPos POS = new BlockPos(0, 64, 0);
    RunTurrets.World w;
    LaserTurretBlockEntity cfg;

    @BeforeAll
    static void boot() {
        RunTurrets.boot();
        WOLF = reg("wolf", TamableAnimal::new, CREATURE);
        VILLAGER = reg("villager", Villager::new, MISC);
        GOLEM = reg("iron_golem", IronGolem::new, MISC);
        RAIDER = reg("pillager", Mob::new, MISC);
        MISC_MONSTER = reg("misc_monster", Monster::new, MISC);
        // RAIDER has category MISC, yet it is expected to be targeted while a plain MISC mob is
        // not, so this tag is what makes the difference.
        BuiltInRegistries.f_256780_.addToTag(EntityTypeTags.f_13121_, RAIDER);
        for (MobCategory category : MobCategory.values()) {
            // Ids are the lowercase category names, for example "monster" or "water_ambient".
            KIND.put(category, reg(category.name().toLowerCase(), Mob::new, category));
        }
    }

    static <T extends Mob> EntityType<T> reg(String id, EntityType.EntityFactory<T> factory, MobCategory category) {
        EntityType<T> type = EntityType.Builder.m_20704_(factory, category).m_20712_(id);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("test", id), type);
        return type;
    }

    @BeforeEach
    void world() {
        w = RunTurrets.newWorld("Steve");
        RunTurrets.place(w, POS, ModBlocks.LASER_TURRET_ITEM.get());
        cfg = (LaserTurretBlockEntity) w.level().m_7702_(POS);
    }

    <T extends LivingEntity> T spawn(EntityType<T> type) {
        // Every entity made here stands at (4.5, 64, 0.5), four blocks east of the turret's
        // centre.
        return at(type, 4.5);
    }

    <T extends LivingEntity> T at(EntityType<T> type, double x) {
        return RunTurrets.spawn(w.level(), type, x, 64, 0.5);
    }

    ServerPlayer player(String name, UUID id) {
        return new ServerPlayer(w.level(), new GameProfile(id, name));
    }

    TamableAnimal tamedBy(UUID owner) {
        TamableAnimal wolf = spawn(WOLF);
        wolf.tame(owner);
        return wolf;
    }

    void expect(boolean target, LivingEntity... entities) {
        for (int i = 0; i < entities.length; i++) {
            // The index in the message shows which argument failed.
            assertEquals(target, TurretTargetingUtil.shouldTarget(w.level(), entities[i], cfg), "entity " + i);
        }
    }

    @Test
    void playersAreSparedByOwnerUuidOrWhitelistedNameElseFollowPlayerTargeting() {
        cfg.setTargetPlayers(true);
        // The whitelist entry is "aLEX", yet "Alex" is expected to be spared, so names are matched
        // without regard to case; "STEVE" is spared by the same rule because Steve owns the
        // turret.
        cfg.addPlayerToWhitelist("aLEX");
        ServerPlayer eve = player("Eve", UUID.randomUUID());
        // "Renamed" carries Steve's UUID and is spared, so the owner's UUID counts whatever the
        // name.
        expect(false, w.player(), player("Renamed", w.player().m_20148_()), player("STEVE", UUID.randomUUID()),
                player("Alex", UUID.randomUUID()));
        expect(true, eve);
        cfg.setTargetPlayers(false);
        expect(false, eve);
    }

    @Test
    void tamedAnimalsAreSparedByTheTamingRules() {
        cfg.setTargetNeutral(true);
        ServerPlayer alex = player("Alex", UUID.randomUUID());
        w.server().m_6846_().add(alex);
        UUID bob = UUID.randomUUID(), eve = UUID.randomUUID();
        // The profile cache lists Alex's UUID as "OldAlex", yet the entry "alex" still spares his
        // wolf while he is online; Bob is offline, so only the cached name can match "BOB".
        w.server().m_129927_().add(new GameProfile(alex.m_20148_(), "OldAlex"));
        w.server().m_129927_().add(new GameProfile(bob, "Bob"));
        w.server().m_129927_().add(new GameProfile(eve, "Eve"));
        cfg.addPlayerToWhitelist("alex");
        cfg.addPlayerToWhitelist("BOB");
        TamableAnimal wild = spawn(WOLF), mine = tamedBy(w.player().m_20148_()), alexs = tamedBy(alex.m_20148_()),
                bobs = tamedBy(bob), eves = tamedBy(eve);
        expect(true, wild, eves);
        expect(false, mine, alexs, bobs);
        // Turning off whitelisted-tamed protection exposes Alex's and Bob's wolves, while Steve's
        // wolf stays protected by the owner rule.
        cfg.setProtectWhitelistedTamed(false);
        expect(true, alexs, bobs);
        expect(false, mine);
        cfg.setProtectOwnerTamed(false);
        expect(true, mine);
        // Protecting all tamed animals spares Eve's wolf too, but an untamed wolf is still
        // targeted.
        cfg.setProtectAllTamed(true);
        expect(false, mine, eves);
        expect(true, wild);
    }

    @Test
    void ownerTeamComesFromTheOnlineOwnerOrOfflineFromTheProfileName() {
        ServerScoreboard board = w.server().m_129896_();
        PlayerTeam red = board.addPlayerTeam("red"), blue = board.addPlayerTeam("blue");
        Monster ally = spawn(ZOMBIE), foe = spawn(ZOMBIE), loner = spawn(ZOMBIE);
        board.addPlayerToTeam("Steve", red);
        // Steve is on red under his live name and on blue under his cached name "OldSteve".
        board.addPlayerToTeam("OldSteve", blue);
        board.addPlayerToTeam(ally.m_6302_(), red);
        board.addPlayerToTeam(foe.m_6302_(), blue);
        w.server().m_129927_().add(new GameProfile(w.player().m_20148_(), "OldSteve"));
        expect(false, ally);
        // While Steve is online, red is his team: ally is spared and foe is not.
        expect(true, foe, loner);
        cfg.setProtectOwnerTeam(false);
        expect(true, ally);
        cfg.setProtectOwnerTeam(true);
        // Once Steve is offline, his team comes from the cached name, so blue's foe is spared and
        // red's ally is not.
        w.server().m_6846_().remove(w.player());
        expect(false, foe);
        expect(true, ally, loner);
    }

    @Test
    void entityWhitelistNamesAndBabiesAreSpared() {
        cfg.setTargetNeutral(true);
        Monster named = spawn(ZOMBIE), plain = spawn(ZOMBIE);
        named.setCustomName(Component.literal("Bob"));
        AgeableMob baby = spawn(PIG), adult = spawn(PIG);
        baby.setBaby(true);
        // By default the custom name "Bob" does not spare a zombie, and babies are spared.
        expect(true, named, plain, adult);
        expect(false, baby);
        cfg.setProtectNamed(true);
        cfg.setProtectBabies(false);
        expect(false, named);
        expect(true, baby);
        // Whitelisting the zombie type spares the unnamed zombie, while the adult pig is still
        // targeted.
        cfg.addEntityTypeToWhitelist("minecraft:zombie");
        expect(false, plain);
        expect(true, adult);
    }

    @Test
    void villagersAndGolemsAreSparedByTheirRulesElseFollowNeutralTargeting() {
        Villager villager = spawn(VILLAGER);
        IronGolem golem = spawn(GOLEM);
        villager.setAggressive(true);
        golem.setTarget(villager);
        cfg.setTargetNeutral(true);
        // Even with neutral targeting on and the villager aggressive, both are spared by their own
        // protections.
        expect(false, villager, golem);
        cfg.setProtectVillagers(false);
        expect(true, villager);
        expect(false, golem);
        cfg.setProtectIronGolems(false);
        expect(true, golem);
        cfg.setTargetNeutral(false);
        // With neutral targeting off, neither is targeted once their protections are off, despite
        // the aggression set above.
        expect(false, villager, golem);
    }

    @Test
    void hostileAndNeutralKinds() {
        Mob targeting = spawn(KIND.get(MISC)), aggressive = spawn(KIND.get(MISC)),
                remembering = spawn(KIND.get(MISC)), calm = spawn(KIND.get(MISC));
        Monster dead = spawn(ZOMBIE);
        dead.setHealth(0);
        targeting.setTarget(w.player());
        aggressive.setAggressive(true);
        // A remembered target makes a plain MISC mob count as hostile; the unrelated "home" memory
        // on calm does not.
        remembering.m_6274_().setMemory(MemoryModuleType.f_26334_, w.player().m_20148_());
        calm.m_6274_().setMemory(new MemoryModuleType<Boolean>("home"), true);
        expect(true, spawn(MISC_MONSTER), spawn(KIND.get(MONSTER)), spawn(RAIDER), targeting, aggressive, remembering);
        expect(false, spawn(KIND.get(MISC)), calm, spawn(PIG), dead);
        cfg.setTargetHostile(false);
        cfg.setTargetNeutral(true);
        // With hostile targeting off, only these categories may be targeted; every other category,
        // MONSTER and MISC among them, must be refused.
        EnumSet<MobCategory> neutral = EnumSet.of(CREATURE, AMBIENT, WATER_AMBIENT,
                AXOLOTLS, UNDERGROUND_WATER_CREATURE);
        for (MobCategory category : MobCategory.values()) {
            assertEquals(neutral.contains(category),
                    TurretTargetingUtil.shouldTarget(w.level(), spawn(KIND.get(category)), cfg), category.name());
        }
    }

    @Test
    void findNearestTargetPicksTheNearestFitHostile() {
        // Each zombie between 2.5 and 5.5 is ruled out in a different way: invulnerable, blocking,
        // max health lowered to 10, or zero health.
        Monster invulnerable = at(ZOMBIE, 2.5), blocking = at(ZOMBIE, 3.5), overhealed = at(ZOMBIE, 4.5),
                dead = at(ZOMBIE, 5.5);
        at(ZOMBIE, 9.5);
        // The pig at 1.5 is closer than any zombie but is not hostile.
        at(PIG, 1.5);
        Monster nearest = at(ZOMBIE, 6.5);
        at(ZOMBIE, -9.5);
        invulnerable.setInvulnerable(true);
        blocking.setBlocking(true);
        overhealed.setMaxHealth(10);
        dead.setHealth(0);
        // Measured from the turret's centre at x 0.5, the zombie at 6.5 is 6 away, ahead of those
        // at 9.5 and -9.5, 9 and 10 away.
        assertSame(nearest, TargetingUtil.findNearestTarget(w.level(), POS, 16));
        // Nothing stands within 16 blocks of (100, 64, 100), so the search returns null.
        assertNull(TargetingUtil.findNearestTarget(w.level(), new BlockPos(100, 64, 100), 16));
    }
}
