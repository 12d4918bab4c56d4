/*
 * A turret block entity that, in the branch where level.f_46443_ is false, picks the nearest
 * living entity its config allows and can see, turns toward it by a bounded step each tick, and
 * fires a grenade projectile when its cooldown has run out. On that branch it broadcasts a
 * TurretRotationPacket every tick, with its current angles and whether it fired, whether or not
 * there is a target. The targeting rules are held in the TurretConfig fields, which
 * TurretTargetingUtil reads through this object. Rotation, attackMode and the config are saved to
 * and loaded from NBT. The config alone can also be exported as a tag or replaced from a packet.
 */
package com.example.turrets.blockentity;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.entity.GrenadeProjectile;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretRotationPacket;
import com.example.turrets.util.TargetingUtil;
import com.example.turrets.util.TurretTargetingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class GrenadeTurretBlockEntity extends BlockEntity implements TurretConfig {
    // Rotation
    private float rotationYaw = 0f;
    /**
     * Both angles are in radians, as Math.atan2 produces them in rotateTowards. Pitch is negated
     * there, so a target above the turret gives a negative pitch.
     */
    private float rotationPitch = 0f;
    /**
     * Decremented every tick on both sides with no floor, so it keeps falling below zero while
     * there is no target. Only a shot resets it.
     */
    private int shootCooldown = 0;
    /**
     * Only counts down here, by one per tick while level.f_46443_ is true, and never below zero.
     */
    public int clientLaserTicks = 0;
    public Vec3 clientTargetPos = null;
    // Configuration
    private final int SHOOT_DELAY = 40;
    /**
     * Used as the m_82400_ argument on the block's AABB when gathering candidates.
     */
    private final float RANGE = 64.0f;
    private final float DAMAGE = 25.0f;
    private final float EXPLOSION_RADIUS = 4.0f;
    /**
     * Largest change per tick, in radians, that rotateTowardsAngle allows for either angle. A half
     * turn of π takes about 40 ticks.
     */
    private final float ROTATION_SPEED = 0.08f;

    // Attack mode: 0 = OFF, 1 = AGGRESSIVE, 2 = CALM (Neutral), 3 = FRIENDLY (All)
    private int attackMode = 1; // Default: Aggressive

    // Target filtering config
    private UUID ownerUUID = null;
    private String ownerName = null;
    /**
     * Entries are matched ignoring case when checked or removed, but added with a case-sensitive
     * contains, so "Name" and "NAME" can both be stored.
     */
    private List<String> playerWhitelist = new ArrayList<>();
    /**
     * If all three target flags are false, findTarget returns null at once without querying any
     * entities.
     */
    private boolean targetHostile = true;
    private boolean targetNeutral = false;
    private boolean targetPlayers = false;
    private final List<String> entityTypeWhitelist = new ArrayList<>();

    /**
     * This class only stores these flags and exposes them through the TurretConfig getters and
     * setters.
     */
    private boolean protectOwnerTamed = true;
    private boolean protectWhitelistedTamed = true;
    private boolean protectOwnerTeam = true;
    private boolean protectAllTamed = false;
    private boolean protectNamed = false;
    private boolean protectBabies = true;
    private boolean protectVillagers = true;
    private boolean protectIronGolems = true;

    public GrenadeTurretBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRENADE_TURRET.get(), pos, state);
    }

    /**
     * The cooldown falls on both sides, and the laser counter falls only where level.f_46443_ is
     * true. Targeting, turning, firing and the broadcast happen only where it is false. The turn
     * is applied before the fire check, so the grenade leaves along the angles just stepped, which
     * may still lag behind the target.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, GrenadeTurretBlockEntity blockEntity) {
        // Decrement cooldown
        blockEntity.shootCooldown--;

        // Client side: decrement laser time
        if (level.f_46443_ && blockEntity.clientLaserTicks > 0) {
            blockEntity.clientLaserTicks--;
        }

        // Server side logic
        if (!level.f_46443_) {
            // The choice here depends on the TurretConfig flags through TurretTargetingUtil.
            // attackMode plays no part in it.
            LivingEntity target = findTarget(level, pos, blockEntity.RANGE, blockEntity);

            if (target != null) {
                blockEntity.rotateTowards(target);

                boolean isShooting = false;
                // The cooldown is reset only by a shot, so after a long idle spell the first
                // target seen is fired on in that same tick.
                if (blockEntity.shootCooldown <= 0) {
                    blockEntity.shoot(level, target);
                    blockEntity.shootCooldown = blockEntity.SHOOT_DELAY;
                    isShooting = true;
                }

                // Send rotation packet
                ModMessages.INSTANCE.send(PacketDistributor.ALL.noArg(),
                    new TurretRotationPacket(pos, blockEntity.rotationYaw, blockEntity.rotationPitch, isShooting));
            } else {
                // No target - send rotation without shooting
                ModMessages.INSTANCE.send(PacketDistributor.ALL.noArg(),
                    new TurretRotationPacket(pos, blockEntity.rotationYaw, blockEntity.rotationPitch, false));
            }
        }
    }

    /**
     * Picks the nearest visible non-player entity allowed by mode. Mode 1 keeps entities
     * TargetingUtil.isHostile accepts, 2 those isNeutral accepts, and 3 all of them. Mode 0
     * returns null at once, and any other value matches nothing, so it also yields null.
     */
    private static LivingEntity findTargetByMode(Level level, BlockPos pos, float range, int mode) {
        if (mode == 0) return null; // OFF - no targeting

        List<LivingEntity> entities = level.m_45976_(
            LivingEntity.class,
            new AABB(pos).m_82400_(range)
        );

        LivingEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // turretPos is 0.5 above the point m_82512_ gives for the block. Distances are ranked from
        // it, while sight lines start another 0.5 higher.
        Vec3 turretPos = Vec3.m_82512_(pos).m_82520_(0, 0.5, 0);

        for (LivingEntity entity : entities) {
            // Players are skipped in every mode, as are null entries and entities failing m_6084_.
            if (entity == null || !entity.m_6084_() || entity instanceof Player) continue;

            // Apply mode-based targeting
            boolean shouldTarget = false;
            switch (mode) {
                case 1: // AGGRESSIVE - only hostile
                    shouldTarget = TargetingUtil.isHostile(entity);
                    break;
                case 2: // CALM - only neutral
                    shouldTarget = isNeutral(entity);
                    break;
                case 3: // FRIENDLY - everything
                    shouldTarget = true;
                    break;
            }

            if (shouldTarget) {
                // Check line of sight
                Vec3 turretEyePos = new Vec3(turretPos.f_82479_, turretPos.f_82480_ + 0.5, turretPos.f_82481_);
                Vec3 entityPos = entity.m_20191_().m_82399_();

                boolean hasClearSight = true;
                Vec3 direction = entityPos.m_82546_(turretEyePos).m_82541_();
                double distance = turretEyePos.m_82554_(entityPos);

                // Samples the segment from the eye every 0.5 blocks, stopping short of its end.
                // For example, a distance of 3.2 checks d = 0.5, 1.0 … 3.0, six samples. The first
                // sampled block whose state fails m_60795_ blocks sight.
                for (double d = 0.5; d < distance; d += 0.5) {
                    Vec3 checkPos = turretEyePos.m_82549_(direction.m_82490_(d));
                    BlockPos checkBlock = BlockPos.m_274446_(checkPos);
                    if (!level.m_8055_(checkBlock).m_60795_()) {
                        hasClearSight = false;
                        break;
                    }
                }

                if (hasClearSight) {
                    // Ranks by m_20238_ from turretPos rather than by the eye distance used for
                    // the ray. The strict < keeps the first entity found on ties.
                    double dist = entity.m_20238_(turretPos);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = entity;
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * The same nearest-visible search, but filtered by TurretTargetingUtil.shouldTarget with this
     * turret's config. Sight is tested with a single ray cast against block colliders that ignores
     * fluids.
     */
    private static LivingEntity findTarget(Level level, BlockPos pos, float range, GrenadeTurretBlockEntity turret) {
        if (!turret.isTargetHostile() && !turret.isTargetNeutral() && !turret.isTargetPlayers()) return null; // All OFF

        List<LivingEntity> entities = level.m_45976_(
            LivingEntity.class,
            new AABB(pos).m_82400_(range)
        );

        LivingEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        Vec3 turretPos = Vec3.m_82512_(pos).m_82520_(0, 0.5, 0);
        Vec3 turretEyePos = new Vec3(turretPos.f_82479_, turretPos.f_82480_ + 0.5, turretPos.f_82481_);

        for (LivingEntity entity : entities) {
            if (TurretTargetingUtil.shouldTarget(level, entity, turret)) {
                double dist = entity.m_20238_(turretPos);
                // Distance is compared before the ray cast, so the cast runs only for candidates
                // that would beat the current best.
                if (dist < nearestDist) {
                    // Line of sight check using ClipContext
                    BlockHitResult result = level.m_45547_(new ClipContext(
                        turretEyePos,
                        entity.m_20191_().m_82399_(),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        entity // Context entity
                    ));

                    // Only a MISS, where the ray reaches the target's box center without striking
                    // a collider, accepts the entity.
                    if (result.m_6662_() == HitResult.Type.MISS) {
                        nearestDist = dist;
                        nearest = entity;
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * True for the five listed categories only. Any other category, such as MobCategory.MONSTER,
     * gives false.
     */
    private static boolean isNeutral(LivingEntity entity) {
        MobCategory cat = entity.m_6095_().m_20674_();
        return cat == MobCategory.CREATURE || cat == MobCategory.AMBIENT
            || cat == MobCategory.WATER_AMBIENT || cat == MobCategory.AXOLOTLS
            || cat == MobCategory.UNDERGROUND_WATER_CREATURE;
    }

    public void cycleAttackMode() {
        // Wraps after 3: from 3, (3 + 1) % 4 gives 0.
        attackMode = (attackMode + 1) % 4; // 0 -> 1 -> 2 -> 3 -> 0
    }

    public int getAttackMode() {
        return attackMode;
    }

    /**
     * Yaw is atan2(x, -z), so a target toward -Z gives 0 and one toward +X gives π/2. Pitch is
     * minus atan2(y, horizontal length), so a target 45° above gives −π/4. Both angles then move
     * by at most ROTATION_SPEED this tick.
     */
    private void rotateTowards(LivingEntity target) {
        // Calculate direction to target
        Vec3 startPos = Vec3.m_82512_(f_58858_).m_82520_(0, 0.5, 0);
        Vec3 targetPos = target.m_20191_().m_82399_();
        Vec3 direction = targetPos.m_82546_(startPos).m_82541_();

        // Calculate target yaw (horizontal rotation)
        float targetYaw = (float) Math.atan2(direction.f_82479_, -direction.f_82481_);

        // Calculate target pitch (vertical rotation)
        float horizontalDistance = (float) Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float targetPitch = (float) -Math.atan2(direction.f_82480_, horizontalDistance);

        // Smoothly rotate towards target
        this.rotationYaw = rotateTowardsAngle(rotationYaw, targetYaw, ROTATION_SPEED);
        this.rotationPitch = rotateTowardsAngle(rotationPitch, targetPitch, ROTATION_SPEED);
    }

    /**
     * The difference is wrapped into [-π, π] so the turn takes the short way. For example, current
     * 3.0 and target −3.0 give diff −6.0, which wraps to about 0.283, so the result is 3.08, past
     * π. The returned angle itself is not wrapped. Within maxStep the exact target is returned, so
     * the last small step snaps into place.
     */
    private float rotateTowardsAngle(float current, float target, float maxStep) {
        // Calculate shortest angle difference
        float diff = target - current;
        while (diff > Math.PI) diff -= 2 * Math.PI;
        while (diff < -Math.PI) diff += 2 * Math.PI;

        // Limit rotation speed
        if (Math.abs(diff) < maxStep) {
            return target;
        }
        return current + Math.signum(diff) * maxStep;
    }

    /**
     * Spawns the grenade 0.75 along the barrel direction from the block point, raised by 0.5. It
     * is launched at speed 1.5 along the same direction, plus an upward bias of 0.01 per block of
     * distance to the target.
     */
    private void shoot(Level level, LivingEntity target) {
        // Play firing sound
        level.m_5594_(null, f_58858_, ModSounds.GRENADE_FIRE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);

        // Calculate spawn position at barrel tip
        Vec3 turretCenter = Vec3.m_82512_(f_58858_);
        double baseHeight = 0.5; // Base model top
        double barrelLength = 0.75; // Barrel length in blocks

        // Calculate barrel direction based on rotation
        double offsetX = Math.sin(rotationYaw) * Math.cos(rotationPitch) * barrelLength;
        double offsetZ = -Math.cos(rotationYaw) * Math.cos(rotationPitch) * barrelLength;
        double offsetY = -Math.sin(rotationPitch) * barrelLength + baseHeight;

        Vec3 startPos = turretCenter.m_82520_(offsetX, offsetY, offsetZ);

        // Create grenade projectile with custom explosion radius
        GrenadeProjectile grenade = new GrenadeProjectile(
            level,
            startPos.f_82479_,
            startPos.f_82480_,
            startPos.f_82481_
        );

        // Set damage and explosion radius
        grenade.setDamage(DAMAGE);
        grenade.setExplosionRadius(EXPLOSION_RADIUS);

        // Calculate velocity based on rotation
        double speed = 1.5;
        double velX = Math.sin(rotationYaw) * Math.cos(rotationPitch) * speed;
        double velY = -Math.sin(rotationPitch) * speed;
        double velZ = -Math.cos(rotationYaw) * Math.cos(rotationPitch) * speed;

        // Add upward component for arc
        double distance = turretCenter.m_82554_(target.m_20191_().m_82399_());
        // The lift grows with range: a target 20 blocks away adds 0.2 to velY. The rest of the arc
        // depends on how GrenadeProjectile moves.
        velY += distance * 0.01;

        grenade.m_20334_(velX, velY, velZ);

        level.m_7967_(grenade);
    }

    // Getters for rotation
    public float getRotationYaw() {
        return rotationYaw;
    }

    public float getRotationPitch() {
        return rotationPitch;
    }

    // Setter for rotation
    public void setRotation(float yaw, float pitch) {
        // Overwrites both angles directly, with no stepping or wrapping.
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
    }

    /**
     * Rotation is read whether or not its keys exist. attackMode keeps its current value when its
     * key is absent, and the config fields follow the rules in loadConfigFromNBT.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        rotationYaw = tag.m_128457_("rotationYaw");
        rotationPitch = tag.m_128457_("rotationPitch");
        if (tag.m_128441_("attackMode")) attackMode = tag.m_128451_("attackMode");

        // Load config
        loadConfigFromNBT(tag);
    }

    /**
     * Rotation, attackMode and the config share one tag, so these key names must not clash with
     * those written by saveConfigToNBT or TurretConfigNbt.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_("rotationYaw", rotationYaw);
        tag.m_128350_("rotationPitch", rotationPitch);
        tag.m_128405_("attackMode", attackMode);

        // Save config
        saveConfigToNBT(tag);
    }

    // TurretConfig implementation
    @Override
    public UUID getOwner() { return ownerUUID; }
    @Override
    public String getOwnerName() { return ownerName; }
    @Override
    public void setOwner(UUID owner) { this.ownerUUID = owner; }
    @Override
    public void setOwnerName(String name) { this.ownerName = name; }

    /**
     * Returns the live list, so changes a caller makes apply to this turret directly.
     */
    @Override
    public List<String> getPlayerWhitelist() { return playerWhitelist; }
    @Override
    public boolean isPlayerInWhitelist(String playerName) {
        // The owner's name counts as whitelisted even when it is not in the list. All comparisons
        // ignore case.
        if (ownerName != null && ownerName.equalsIgnoreCase(playerName)) {
            return true;
        }
        for (String name : playerWhitelist) {
            if (name.equalsIgnoreCase(playerName)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void addPlayerToWhitelist(String playerName) {
        // The duplicate check is case-sensitive, unlike the lookups and removal.
        if (!playerWhitelist.contains(playerName)) {
            playerWhitelist.add(playerName);
        }
    }
    @Override
    public void removePlayerFromWhitelist(String playerName) {
        // The owner's name is never removed, in any letter case. Otherwise every entry equal to
        // the name, ignoring case, is removed.
        if (ownerName != null && ownerName.equalsIgnoreCase(playerName)) {
            return;
        }
        playerWhitelist.removeIf(name -> name.equalsIgnoreCase(playerName));
    }

    @Override
    public boolean isTargetHostile() { return targetHostile; }
    @Override
    public void setTargetHostile(boolean target) { targetHostile = target; }
    @Override
    public boolean isTargetNeutral() { return targetNeutral; }
    @Override
    public void setTargetNeutral(boolean target) { targetNeutral = target; }
    @Override
    public boolean isTargetPlayers() { return targetPlayers; }
    @Override
    public void setTargetPlayers(boolean target) { targetPlayers = target; }

    /**
     * Returns the live final list, so callers change its contents in place.
     */
    @Override
    public List<String> getEntityTypeWhitelist() { return entityTypeWhitelist; }

    @Override
    public boolean isProtectOwnerTamed() { return protectOwnerTamed; }
    @Override
    public void setProtectOwnerTamed(boolean protect) { protectOwnerTamed = protect; }
    @Override
    public boolean isProtectWhitelistedTamed() { return protectWhitelistedTamed; }
    @Override
    public void setProtectWhitelistedTamed(boolean protect) { protectWhitelistedTamed = protect; }
    @Override
    public boolean isProtectOwnerTeam() { return protectOwnerTeam; }
    @Override
    public void setProtectOwnerTeam(boolean protect) { protectOwnerTeam = protect; }
    @Override
    public boolean isProtectAllTamed() { return protectAllTamed; }
    @Override
    public void setProtectAllTamed(boolean protect) { protectAllTamed = protect; }
    @Override
    public boolean isProtectNamed() { return protectNamed; }
    @Override
    public void setProtectNamed(boolean protect) { protectNamed = protect; }
    @Override
    public boolean isProtectBabies() { return protectBabies; }
    @Override
    public void setProtectBabies(boolean protect) { protectBabies = protect; }
    @Override
    public boolean isProtectVillagers() { return protectVillagers; }
    @Override
    public void setProtectVillagers(boolean protect) { protectVillagers = protect; }
    @Override
    public boolean isProtectIronGolems() { return protectIronGolems; }
    @Override
    public void setProtectIronGolems(boolean protect) { protectIronGolems = protect; }

    /**
     * Owner keys are written only when set. The whitelist is stored as a list of compound tags,
     * each holding one Name, and is written even when empty.
     */
    @Override
    public void saveConfigToNBT(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        if (ownerName != null) {
            tag.m_128359_("OwnerName", ownerName);
        }

        ListTag playerWhitelistTag = new ListTag();
        for (String playerName : playerWhitelist) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128359_("Name", playerName);
            playerWhitelistTag.add(playerTag);
        }
        tag.m_128365_("PlayerWhitelist", playerWhitelistTag);

        tag.m_128379_("TargetHostile", targetHostile);
        tag.m_128379_("TargetNeutral", targetNeutral);
        tag.m_128379_("TargetPlayers", targetPlayers);

        TurretConfigNbt.saveExtended(this, tag);
    }

    @Override
    public void loadConfigFromNBT(CompoundTag tag) {
        // A missing Owner or OwnerName key leaves the current value in place rather than clearing
        // it.
        if (tag.m_128441_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("OwnerName")) {
            ownerName = tag.m_128461_("OwnerName");
        }

        // Cleared first, so a loaded tag replaces the whole list, and a tag with no
        // PlayerWhitelist leaves it empty.
        playerWhitelist.clear();
        if (tag.m_128441_("PlayerWhitelist")) {
            ListTag playerWhitelistTag = tag.m_128437_("PlayerWhitelist", 10);
            for (int i = 0; i < playerWhitelistTag.size(); i++) {
                CompoundTag playerTag = playerWhitelistTag.m_128728_(i);
                playerWhitelist.add(playerTag.m_128461_("Name"));
            }
        }

        // Each target flag keeps its current value when its key is absent.
        if (tag.m_128441_("TargetHostile")) {
            targetHostile = tag.m_128471_("TargetHostile");
        }
        if (tag.m_128441_("TargetNeutral")) {
            targetNeutral = tag.m_128471_("TargetNeutral");
        }
        if (tag.m_128441_("TargetPlayers")) {
            targetPlayers = tag.m_128471_("TargetPlayers");
        }

        TurretConfigNbt.loadExtended(this, tag);
    }

    /**
     * Builds a fresh tag holding only the config, without rotation or attackMode.
     */
    @Override
    public CompoundTag getConfigAsNBT() {
        CompoundTag config = new CompoundTag();
        saveConfigToNBT(config);
        return config;
    }

    /**
     * Follows the same rules as loading from disk, so a packet tag replaces the whitelist but
     * leaves owner and flag values untouched when their keys are absent.
     */
    @Override
    public void loadConfigFromPacket(CompoundTag configData) {
        loadConfigFromNBT(configData);
    }
}
