/*
 * Runs a laser turret block that picks the nearest allowed living entity within range, turns
 * toward it a little each tick, and damages everything allowed that lies along its current barrel
 * line. The static tick method drives the work: it calls findTarget, then rotateTowards, then on
 * an expired cooldown shoot for the sound, then dealDamageToEntitiesInLaser, and finally
 * broadcasts yaw, pitch and a shooting flag to every client. Targeting and damage both defer to
 * TurretTargetingUtil.shouldTarget, which reads the owner, whitelist and protection flags this
 * class exposes through TurretConfig. Rotation, attack mode and the configuration are written to
 * and read back from NBT, and the same configuration path serves packets.
 */
package com.example.turrets.blockentity;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretRotationPacket;
import com.example.turrets.util.ModDamageSources;
import com.example.turrets.util.TurretTargetingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Holds the turret's aiming state in radians, a shot cooldown counter, and all targeting settings,
 * which other code reads and changes through the TurretConfig getters and setters.
 */
public class LaserTurretBlockEntity extends BlockEntity implements TurretConfig {
    private float rotationYaw = 0.0f;
    private float rotationPitch = 0.0f;
    private int shootCooldown = 0;
    /**
     * Counts down by one per tick, only while positive and only when f_46443_ is true, so it
     * settles at zero and never goes negative.
     */
    public int clientLaserTicks = 0; // Tick counter for client-side particles
    public Vec3 clientTargetPos = null; // Target position for client particles
    
    /**
     * Measured in ticks; it only paces the firing sound, because damage is applied on every tick
     * that a target is locked.
     */
    private final int SHOOT_DELAY = 20; // Cooldown between shots
    /**
     * Serves as both the half-width of the cube searched for targets and the length of the damage
     * beam.
     */
    private final float RANGE = 48.0f;
    private final float DAMAGE = 15.0f;
    /**
     * Maximum turn per tick in radians for yaw and pitch alike, so a half-turn of PI takes about
     * 32 ticks.
     */
    private final float ROTATION_SPEED = 0.1f; // Rotation speed
    
    // Attack mode, cycled through 0..3
    private int attackMode = 1;
    
    // Configuration fields
    private UUID ownerUUID = null;
    private String ownerName = null;
    private List<String> playerWhitelist = new ArrayList<>();
    private boolean targetHostile = true;
    private boolean targetNeutral = false;     // Neutral mobs (excluding players)
    private boolean targetPlayers = false;
    private final List<String> entityTypeWhitelist = new ArrayList<>();
    
    // Friendly fire protection settings
    private boolean protectOwnerTamed = true;           // Protect owner's tamed mobs
    private boolean protectWhitelistedTamed = true;      // Protect whitelisted players' tamed mobs
    private boolean protectOwnerTeam = true;            // Protect owner's team
    private boolean protectAllTamed = false;            // Protect all tamed mobs (aggressive)
    private boolean protectNamed = false;                // Protect named entities
    private boolean protectBabies = true;               // Protect baby mobs
    private boolean protectVillagers = true;           // Protect villagers
    private boolean protectIronGolems = true;          // Protect iron golems

    public LaserTurretBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LASER_TURRET.get(), pos, state);
    }
    
    public static void tick(Level level, BlockPos pos, BlockState state, LaserTurretBlockEntity blockEntity) {
        // Decrements on every tick with no lower bound, so after an idle spell the next target is
        // fired at on its first locked tick.
        blockEntity.shootCooldown--;
        if (level.f_46443_ && blockEntity.clientLaserTicks > 0) {
            blockEntity.clientLaserTicks--;
        }
        
        if (!level.f_46443_) {
            // The whole targeting, damage and broadcast branch runs only when f_46443_ is false.
            LivingEntity target = findTarget(level, pos, blockEntity.RANGE, blockEntity);
            if (target != null) {
                // Rotate to target
                blockEntity.rotateTowards(target);
                
                // Check if we can shoot
                boolean isShooting = false;
                if (blockEntity.shootCooldown <= 0) {
                    // Shot!
                    blockEntity.shoot(level);
                    // Resetting after the sound means that, while a target stays locked, the sound
                    // repeats every 20 ticks.
                    blockEntity.shootCooldown = blockEntity.SHOOT_DELAY;
                    isShooting = true;
                }
                
                // Deal damage to entities in laser path
                blockEntity.dealDamageToEntitiesInLaser(level);
                // Because this overrides the cooldown result, the packet always reports shooting
                // when a target exists, whether or not the sound played this tick.
                isShooting = true; // Beam continues while target is locked
                
                // Send rotation and shooting state to clients
                ModMessages.INSTANCE.send(
                    PacketDistributor.ALL.noArg(),
                    new TurretRotationPacket(
                        pos, blockEntity.rotationYaw, blockEntity.rotationPitch, isShooting
                    )
                );
            } else if (blockEntity.attackMode == 0) {
                // No target in mode 0 - send rotation and shooting state (not shooting)
                ModMessages.INSTANCE.send(
                    PacketDistributor.ALL.noArg(),
                    new TurretRotationPacket(
                        pos, blockEntity.rotationYaw, blockEntity.rotationPitch, false
                    )
                );
            }
        }
    }

    /**
     * Returns the closest entity that passes shouldTarget, or null if there is none; line of sight
     * is not checked.
     */
    private static LivingEntity findTarget(Level level, BlockPos pos, float range, LaserTurretBlockEntity turret) {
        // Check if there are any valid targets using configuration
        if (!turret.isTargetHostile() && !turret.isTargetNeutral() && !turret.isTargetPlayers()) {
            return null; // No attack modes enabled
        }
        
        // The box is a cube reaching range blocks from the turret on every axis, so entities near
        // its corners can be about 83 blocks away when range is 48.
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, 
            new AABB(pos).m_82400_(range));
        
        LivingEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // The same aim origin as rotateTowards and the beam, half a block above the point derived
        // from pos.
        Vec3 turretPos = Vec3.m_82512_(pos).m_82520_(0, 0.5, 0); // Eye level
        
        for (LivingEntity entity : entities) {
            // Skip dead or invalid entities
            if (entity == null || !entity.m_6084_()) {
                continue;
            }
            
            // Use configuration-based targeting
            if (!TurretTargetingUtil.shouldTarget(level, entity, turret)) {
                continue;
            }
            
            // No line-of-sight check: every entity within range is a candidate
            double dist = entity.m_20238_(turretPos);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = entity;
            }
        }
        
        return nearest;
    }
    
    /**
     * Wraps around, for example 3 becomes (3 + 1) % 4 = 0.
     */
    public void cycleAttackMode() {
        attackMode = (attackMode + 1) % 4;
    }
    
    public int getAttackMode() {
        return attackMode;
    }
    
    /**
     * Aims at the centre of the target's bounding box; yaw is measured from the negative z axis
     * toward positive x, and pitch is negative when the target is above the origin.
     */
    private void rotateTowards(LivingEntity target) {
        // Calculate direction from turret to target
        Vec3 startPos = Vec3.m_82512_(this.f_58858_).m_82520_(0, 0.5, 0); // Eye level
        Vec3 targetPos = target.m_20191_().m_82399_();
        Vec3 direction = targetPos.m_82546_(startPos).m_82541_();
        
        // Calculate target yaw and pitch
        float targetYaw = (float) Math.atan2(direction.f_82479_, -direction.f_82481_);
        float horizontalDistance = (float) Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float targetPitch = (float) -Math.atan2(direction.f_82480_, horizontalDistance);
        
        // Smooth rotation
        this.rotationYaw = rotateTowardsAngle(this.rotationYaw, targetYaw, ROTATION_SPEED);
        this.rotationPitch = rotateTowardsAngle(this.rotationPitch, targetPitch, ROTATION_SPEED);
    }
    
    /**
     * Moves current toward target by at most maxStep along the shorter way around the circle.
     */
    private float rotateTowardsAngle(float current, float target, float maxStep) {
        float diff = target - current;
        
        // Normalize difference into [-PI, PI]
        while (diff > Math.PI) {
            diff -= Math.PI * 2.0D;
        }
        while (diff < -Math.PI) {
            diff += Math.PI * 2.0D;
        }
        
        // If close enough, snap to target
        if (Math.abs(diff) < maxStep) {
            return target;
        }
        
        // Otherwise, step towards target
        return current + Math.signum(diff) * maxStep;
    }
    
    private void shoot(Level level) {
        // Play shooting sound
        level.m_5594_(null, f_58858_, 
            ModSounds.LASER_FIRE.get(),
            SoundSource.BLOCKS, 1.0f, 1.0f);
    }
    
    /**
     * Deal damage to all entities in the laser path
     */
    private void dealDamageToEntitiesInLaser(Level level) {
        // Calculate laser start and direction
        Vec3 startPos = Vec3.m_82512_(this.f_58858_).m_82520_(0, 0.5, 0);
        // These formulas are the inverse of the yaw and pitch formulas in rotateTowards; yaw 0 and
        // pitch 0 give (0, 0, -1).
        Vec3 direction = new Vec3(
            Math.sin(rotationYaw) * Math.cos(rotationPitch),
            -Math.sin(rotationPitch),
            -Math.cos(rotationYaw) * Math.cos(rotationPitch)
        ).m_82541_();
        
        // Create a bounding box along the laser path
        Vec3 endPos = startPos.m_82549_(direction.m_82490_(RANGE));
        // This box only narrows the candidates; the exact distance-to-line test below decides
        // hits.
        AABB laserBox = new AABB(
            Math.min(startPos.f_82479_, endPos.f_82479_),
            Math.min(startPos.f_82480_, endPos.f_82480_),
            Math.min(startPos.f_82481_, endPos.f_82481_),
            Math.max(startPos.f_82479_, endPos.f_82479_),
            Math.max(startPos.f_82480_, endPos.f_82480_),
            Math.max(startPos.f_82481_, endPos.f_82481_)
        ).m_82400_(1.5); // Small radius around the laser beam
        
        // Find the owner player for damage source (for kill credit)
        ServerPlayer player = null;
        // The owner is found only while online on this server; otherwise player stays null and the
        // damage source is built without one.
        if (ownerUUID != null && level.m_7654_() != null) {
            player = level.m_7654_().m_6846_().m_11259_(ownerUUID);
        }
        
        // Find all entities in the laser path and deal damage
        for (Entity entity : level.m_45933_(null, laserBox)) {
            if (entity instanceof LivingEntity livingEntity) {
                // Skip dead or invalid entities
                if (!livingEntity.m_6084_() || !TurretTargetingUtil.shouldTarget(level, livingEntity, this)) {
                    continue;
                }
                
                // Check if entity is actually in the laser line (not just in bounding box)
                Vec3 entityCenter = livingEntity.m_20182_().m_82520_(0, livingEntity.m_20206_() / 2.0, 0);
                Vec3 toEntity = entityCenter.m_82546_(startPos);
                double projection = toEntity.m_82526_(direction);
                
                // Clamp the projection onto the beam segment
                projection = Math.max(0.0, Math.min(RANGE, projection));
                
                // Check distance from laser line
                Vec3 closestPoint = startPos.m_82549_(direction.m_82490_(projection));
                double distanceFromLine = entityCenter.m_82554_(closestPoint);
                
                // If entity is close to the laser line, deal damage
                if (distanceFromLine < (livingEntity.m_20205_() / 2.0 + 0.5)) {
                    // Create laser damage source with player for kill credit
                    DamageSource laserDamage = ModDamageSources.laser(level, null, player);
                    // This runs on every tick with a locked target, so each entity in the beam is
                    // hit with 15 damage per tick, not once per SHOOT_DELAY.
                    livingEntity.m_6469_(laserDamage, DAMAGE);
                }
            }
        }
    }
    
    public void renderLaserBeam(Level level) {
    }
    
    public float getRotationYaw() {
        return rotationYaw;
    }
    
    public float getRotationPitch() {
        return rotationPitch;
    }
    
    /**
     * Overwrites both angles directly, without smoothing or wrapping.
     */
    public void setRotation(float yaw, float pitch) {
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The angles are read unconditionally, while attackMode is overwritten only when its key
        // is present, so it otherwise keeps its default of 1.
        this.rotationYaw = tag.m_128457_("rotationYaw");
        this.rotationPitch = tag.m_128457_("rotationPitch");
        if (tag.m_128441_("attackMode")) this.attackMode = tag.m_128451_("attackMode");
        
        loadConfigFromNBT(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The key names must match those read in m_142466_; configuration keys are written by
        // saveConfigToNBT.
        tag.m_128350_("rotationYaw", this.rotationYaw);
        tag.m_128350_("rotationPitch", this.rotationPitch);
        tag.m_128405_("attackMode", this.attackMode);
        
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
     * Returns the live list, so changes callers make to it change this turret's whitelist
     * directly.
     */
    @Override
    public List<String> getPlayerWhitelist() { return playerWhitelist; }
    
    @Override
    public boolean isPlayerInWhitelist(String playerName) {
        // The owner always counts as whitelisted, and matching ignores case, so "ABC" matches a
        // stored "abc".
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
        // The duplicate check is case-sensitive, so "abc" and "ABC" can both be stored;
        // isPlayerInWhitelist treats them alike.
        if (!playerWhitelist.contains(playerName)) {
            playerWhitelist.add(playerName);
        }
    }
    
    @Override
    public void removePlayerFromWhitelist(String playerName) {
        // The owner's name cannot be removed, and removal ignores case, so it deletes every stored
        // variant such as "abc" and "ABC".
        if (ownerName != null && ownerName.equalsIgnoreCase(playerName)) {
            return;
        }
        playerWhitelist.removeIf(name -> name.equalsIgnoreCase(playerName));
    }
    
    @Override
    public boolean isTargetHostile() { return targetHostile; }
    
    @Override
    public void setTargetHostile(boolean target) { this.targetHostile = target; }
    
    @Override
    public boolean isTargetNeutral() { return targetNeutral; }
    
    @Override
    public void setTargetNeutral(boolean target) { this.targetNeutral = target; }
    
    @Override
    public boolean isTargetPlayers() { return targetPlayers; }
    
    @Override
    public void setTargetPlayers(boolean target) { this.targetPlayers = target; }
    
    @Override
    public List<String> getEntityTypeWhitelist() { return entityTypeWhitelist; }
    
    @Override
    public boolean isProtectOwnerTamed() { return protectOwnerTamed; }
    
    @Override
    public void setProtectOwnerTamed(boolean protect) { this.protectOwnerTamed = protect; }
    
    @Override
    public boolean isProtectWhitelistedTamed() { return protectWhitelistedTamed; }
    
    @Override
    public void setProtectWhitelistedTamed(boolean protect) { this.protectWhitelistedTamed = protect; }
    
    @Override
    public boolean isProtectOwnerTeam() { return protectOwnerTeam; }
    
    @Override
    public void setProtectOwnerTeam(boolean protect) { this.protectOwnerTeam = protect; }
    
    @Override
    public boolean isProtectAllTamed() { return protectAllTamed; }
    
    @Override
    public void setProtectAllTamed(boolean protect) { this.protectAllTamed = protect; }
    
    @Override
    public boolean isProtectNamed() { return protectNamed; }
    
    @Override
    public void setProtectNamed(boolean protect) { this.protectNamed = protect; }
    
    @Override
    public boolean isProtectBabies() { return protectBabies; }
    
    @Override
    public void setProtectBabies(boolean protect) { this.protectBabies = protect; }
    
    @Override
    public boolean isProtectVillagers() { return protectVillagers; }
    
    @Override
    public void setProtectVillagers(boolean protect) { this.protectVillagers = protect; }
    
    @Override
    public boolean isProtectIronGolems() { return protectIronGolems; }
    
    @Override
    public void setProtectIronGolems(boolean protect) { this.protectIronGolems = protect; }
    
    @Override
    public void saveConfigToNBT(CompoundTag tag) {
        // Owner keys are written only when set; on load an absent key leaves the current owner
        // unchanged rather than clearing it.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (ownerName != null) tag.m_128359_("OwnerName", ownerName);
        
        // Save PlayerWhitelist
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
        // The remaining settings are delegated to TurretConfigNbt, and loadConfigFromNBT calls its
        // loadExtended counterpart in the same position.
        TurretConfigNbt.saveExtended(this, tag);
    }
    
    @Override
    public void loadConfigFromNBT(CompoundTag tag) {
        if (tag.m_128441_("Owner")) ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128441_("OwnerName")) ownerName = tag.m_128461_("OwnerName");
        
        // Clearing first makes the stored whitelist replace the current one instead of merging
        // with it, even when the key is absent.
        playerWhitelist.clear();
        if (tag.m_128441_("PlayerWhitelist")) {
            ListTag playerWhitelistTag = tag.m_128437_("PlayerWhitelist", 10);
            for (int i = 0; i < playerWhitelistTag.size(); i++) {
                CompoundTag playerTag = playerWhitelistTag.m_128728_(i);
                playerWhitelist.add(playerTag.m_128461_("Name"));
            }
        }
        
        // Each flag keeps its current value when its key is missing, so a partial tag changes only
        // the settings it carries.
        if (tag.m_128441_("TargetHostile")) targetHostile = tag.m_128471_("TargetHostile");
        if (tag.m_128441_("TargetNeutral")) targetNeutral = tag.m_128471_("TargetNeutral");
        if (tag.m_128441_("TargetPlayers")) targetPlayers = tag.m_128471_("TargetPlayers");
        TurretConfigNbt.loadExtended(this, tag);
    }
    
    @Override
    public CompoundTag getConfigAsNBT() {
        // The result holds only configuration, not rotation or attackMode, because it bypasses
        // m_183515_.
        CompoundTag config = new CompoundTag();
        saveConfigToNBT(config);
        return config;
    }
    
    @Override
    public void loadConfigFromPacket(CompoundTag configData) {
        // Packets share the NBT path, so any configuration key a packet omits leaves that setting
        // as it was, apart from the whitelist, which is always cleared.
        loadConfigFromNBT(configData);
    }
}
