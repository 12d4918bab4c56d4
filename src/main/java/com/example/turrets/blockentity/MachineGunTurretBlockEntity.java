/*
 * Runs a block-mounted machine-gun turret: the static tick method lowers the shot cooldown every
 * tick, and on the side where level.f_46443_ is false it picks the nearest visible entity that
 * TurretTargetingUtil.shouldTarget accepts. It then turns toward that entity by a limited step,
 * fires a BulletProjectile when the cooldown allows, and broadcasts yaw, pitch and a firing flag
 * in a TurretRotationPacket. Rotation and attackMode are saved with the block. The owner, player
 * whitelist, target flags and protection flags go through saveConfigToNBT and loadConfigFromNBT,
 * which hand the entity-type list and protection flags to TurretConfigNbt.
 */
package com.example.turrets.blockentity;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.entity.BulletProjectile;
import com.example.turrets.network.ModMessages;
import com.example.turrets.network.TurretRotationPacket;
import com.example.turrets.util.TurretTargetingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class MachineGunTurretBlockEntity extends BlockEntity implements TurretConfig {
    
    /**
     * Yaw and pitch are radians, produced by Math.atan2 in rotateTowards and fed to sin and cos in
     * shoot; yaw 0 with pitch 0 aims toward negative Z.
     */
    private float rotationYaw = 0f;
    private float rotationPitch = 0f;
    /**
     * Drops by one every tick with no lower bound, so after an idle stretch it is negative and the
     * first tick with a target fires at once.
     */
    private int shootCooldown = 0;
    public int clientLaserTicks = 0;
    public Vec3 clientTargetPos = null;
    /**
     * After a shot the cooldown is set to 3, and the next three ticks take it to 2, 1 and 0, so a
     * held target gets one bullet every third tick.
     */
    private final int SHOOT_DELAY = 3; // 3 ticks de delay entre cada bala (muito rápido)
    private final float RANGE = 24f;
    private final float DAMAGE = 4f;
    /**
     * Largest turn per tick, in radians, for both yaw and pitch; 0.15 is about 8.6 degrees.
     */
    private final float ROTATION_SPEED = 0.15f;
    /**
     * Cycled by cycleAttackMode and stored under the attackMode key; starts at 1.
     */
    private int attackMode = 1;
    
    // Variáveis de configuração
    private UUID ownerUUID = null;
    private String ownerName = null;
    /**
     * Holds player names, not UUIDs, and getPlayerWhitelist hands out this live list.
     */
    private List<String> playerWhitelist = new ArrayList<>();
    private boolean targetHostile = true;
    private boolean targetNeutral = false;
    private boolean targetPlayers = false;
    /**
     * Kept final because loadExtended clears and refills it in place through
     * getEntityTypeWhitelist.
     */
    private final List<String> entityTypeWhitelist = new ArrayList<>();
    /**
     * These defaults stay in force after a load whose FriendlyRules compound lacks the matching
     * key.
     */
    private boolean protectOwnerTamed = true;
    private boolean protectWhitelistedTamed = true;
    private boolean protectOwnerTeam = true;
    private boolean protectAllTamed = false;
    private boolean protectNamed = false;
    private boolean protectBabies = true;
    private boolean protectVillagers = true;
    private boolean protectIronGolems = true;
    
    public MachineGunTurretBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_GUN_TURRET.get(), pos, state);
    }
    
    /**
     * The same method runs on both sides: the cooldown drops on both, the laser counter only where
     * f_46443_ is true, and targeting, shooting and the packet only where it is false.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MachineGunTurretBlockEntity blockEntity) {
        blockEntity.shootCooldown--;
        if (level.f_46443_ && blockEntity.clientLaserTicks > 0) {
            blockEntity.clientLaserTicks--;
        }
        
        if (!level.f_46443_) {
            LivingEntity target = findTarget(level, pos, blockEntity.RANGE, blockEntity);
            
            // A rotation packet goes to all players on every server tick, with or without a
            // target, so clients stay in step while idle; isShooting is true only on the tick a
            // bullet was spawned.
            if (target != null) {
                blockEntity.rotateTowards(target);
                boolean isShooting = false;
                if (blockEntity.shootCooldown <= 0) {
                    blockEntity.shoot(level, target);
                    blockEntity.shootCooldown = blockEntity.SHOOT_DELAY;
                    isShooting = true;
                }
                
                // Envia pacote com status de tiro para animações no cliente
                ModMessages.INSTANCE.send(
                    PacketDistributor.ALL.noArg(),
                    new TurretRotationPacket(pos, blockEntity.rotationYaw, blockEntity.rotationPitch, isShooting)
                );
            } else {
                // Sincroniza rotação mesmo sem alvo
                ModMessages.INSTANCE.send(
                    PacketDistributor.ALL.noArg(),
                    new TurretRotationPacket(pos, blockEntity.rotationYaw, blockEntity.rotationPitch, false)
                );
            }
        }
    }
    
    /**
     * Returns the closest entity in the box built from pos and range that shouldTarget accepts and
     * that has an unblocked ray, or null when none qualifies; if hostile, neutral and player
     * targeting are all off it returns null before querying entities.
     */
    private static LivingEntity findTarget(Level level, BlockPos pos, float range, MachineGunTurretBlockEntity turret) {
        if (!turret.isTargetHostile() && !turret.isTargetNeutral() && !turret.isTargetPlayers()) return null;

        AABB area = new AABB(pos).m_82400_(range);
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);

        LivingEntity bestTarget = null;
        double bestDist = Double.MAX_VALUE;
        // startVec is built the same way as startPos in rotateTowards, so ranking and aiming share
        // one origin, while eyePos only adds 0.5 to its f_82480_ component for the sight ray.
        Vec3 startVec = Vec3.m_82512_(pos).m_82520_(0, 0.5, 0); // Origem do topo

        // Olhos da torreta (pressupõe que está na altura do topo)
        Vec3 eyePos = new Vec3(startVec.f_82479_, startVec.f_82480_ + 0.5, startVec.f_82481_);

        for (LivingEntity entity : entities) {
            if (!TurretTargetingUtil.shouldTarget(level, entity, turret)) continue;

            // The ray cast runs only for an entity closer than the best visible one so far: with
            // entities at 5, 3 and 8 in that order and the first two visible, the third is never
            // ray cast.
            double dist = entity.m_20238_(startVec); // Distância ao topo da torreta
            if (dist < bestDist) {
                // Checagem de visibilidade ("Line of Sight") usando a posição dos olhos da torreta
                BlockHitResult hitResult = level.m_45547_(new ClipContext(
                    eyePos,
                    entity.m_20191_().m_82399_(),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity
                ));
                // Only a MISS, meaning the ray struck no block, makes the entity the new best.
                if (hitResult.m_6662_() == HitResult.Type.MISS) {
                    bestDist = dist;
                    bestTarget = entity;
                }
            }
        }

        return bestTarget;
    }

    /**
     * Steps through 0, 1, 2, 3 and back to 0, so from the default 1 four calls give 2, 3, 0, 1.
     */
    public void cycleAttackMode() {
        attackMode = (attackMode + 1) % 4;
    }

    public int getAttackMode() {
        return attackMode;
    }
    
    /**
     * Takes the unit direction from startPos to the target, converts it to a yaw with atan2(x, -z)
     * and a pitch with -atan2(y, horizontal length), then moves each stored angle by at most
     * ROTATION_SPEED toward it.
     */
    private void rotateTowards(LivingEntity target) {
        Vec3 startPos = Vec3.m_82512_(f_58858_).m_82520_(0, 0.5, 0);
        // Mira sempre na altura do centro do corpo do alvo
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 dir = targetCenter.m_82546_(startPos).m_82541_();
        
        // A target due +X gives dir (1,0,0) and yaw atan2(1, -0) = π/2, and one due -Z gives yaw
        // 0; a target above gives positive y and so a negative pitch, which shoot turns back into
        // upward velocity.
        float targetYaw = (float) Math.atan2(dir.f_82479_, -dir.f_82481_);
        float horizontalDist = (float) Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        float targetPitch = (float) -Math.atan2(dir.f_82480_, horizontalDist);
        
        rotationYaw = rotateTowardsAngle(rotationYaw, targetYaw, ROTATION_SPEED);
        rotationPitch = rotateTowardsAngle(rotationPitch, targetPitch, ROTATION_SPEED);
    }
    
    /**
     * Wraps the difference into -π..π so the turret turns the short way: current 3.0 and target
     * -3.0 give delta -6.0, wrapped to about 0.283, so the result is 3.15. The returned angle is
     * not wrapped, so yaw can pass π, but the delta wrap keeps later steps correct.
     */
    private float rotateTowardsAngle(float current, float target, float maxRotation) {
        float delta = target - current;
        
        while (delta > Math.PI) delta -= 2 * Math.PI;
        while (delta < -Math.PI) delta += 2 * Math.PI;
        
        // Lands exactly on the target when it is less than one step away, so the angle does not
        // oscillate around it.
        if (Math.abs(delta) < maxRotation) {
            return target;
        }
        
        return current + Math.signum(delta) * maxRotation;
    }
    
    /**
     * Spawns one bullet at a muzzle point 0.9375 along the stored aim from Vec3.m_82512_ of the
     * block position, moving at 4.0 along the same aim; it uses the angles rotateTowards just
     * updated this tick, not the target's exact position, so shots trail while the turret is still
     * turning.
     */
    private void shoot(Level level, LivingEntity target) {
        // Som de disparo
        level.m_5594_(null, f_58858_, ModSounds.LASER_FIRE.get(), SoundSource.BLOCKS, 0.8f, 1.2f);
        
        // Calcula posição da ponta da arma
        Vec3 centerPos = Vec3.m_82512_(f_58858_);
        // Added to the muzzle's vertical offset; at 0.0 the muzzle height depends only on pitch.
        double turretBodyHeight = 0.0;
        double barrelLength = 0.9375;

        // X = sin(yaw) * cos(pitch) * dist, Z = -cos(yaw) * cos(pitch) * dist
        // Y = -sin(pitch) * dist (pitch negativo = olhar para cima)
        double offsetX = Math.sin(rotationYaw) * Math.cos(rotationPitch) * barrelLength;
        double offsetZ = -Math.cos(rotationYaw) * Math.cos(rotationPitch) * barrelLength;
        // Y uses -sin(pitch) like the velocity, so the muzzle lies along the aim.
        double offsetY = -Math.sin(rotationPitch) * barrelLength + turretBodyHeight;

        // With yaw 0 and pitch 0 the offset is (0, 0, -0.9375).
        Vec3 muzzlePos = centerPos.m_82520_(offsetX, offsetY, offsetZ);

        // Cria o projétil
        BulletProjectile bullet = new BulletProjectile(level, muzzlePos.f_82479_, muzzlePos.f_82480_, muzzlePos.f_82481_);
        bullet.setDamage(DAMAGE);
        
        // Define o dono do projétil, se estiver online
        if (ownerUUID != null && level.m_7654_() != null) {
            ServerPlayer ownerPlayer = level.m_7654_()
                .m_6846_().m_11259_(ownerUUID);
            if (ownerPlayer != null) {
                bullet.m_5602_(ownerPlayer);
            }
        }
        
        // Define velocidade baseada na direção da torreta
        double bulletSpeed = 4.0;
        // The aim vector (sin yaw·cos pitch, -sin pitch, -cos yaw·cos pitch) has length 1, so
        // every bullet moves at exactly 4.0 whatever the angles.
        double velocityX = Math.sin(rotationYaw) * Math.cos(rotationPitch) * bulletSpeed;
        double velocityY = -Math.sin(rotationPitch) * bulletSpeed;
        double velocityZ = -Math.cos(rotationYaw) * Math.cos(rotationPitch) * bulletSpeed;
        
        bullet.m_20334_(velocityX, velocityY, velocityZ);
        
        level.m_7967_(bullet);
    }
    
    public float getRotationYaw() {
        return rotationYaw;
    }
    
    public float getRotationPitch() {
        return rotationPitch;
    }
    
    /**
     * Overwrites both angles with no wrapping, and the next rotateTowards step starts from them.
     */
    public void setRotation(float yaw, float pitch) {
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
    }
    
    /**
     * Restores the angles and attackMode before the config; attackMode keeps its current value
     * when its key is missing.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.rotationYaw = tag.m_128457_("rotationYaw");
        this.rotationPitch = tag.m_128457_("rotationPitch");
        if (tag.m_128441_("attackMode")) this.attackMode = tag.m_128451_("attackMode");
        loadConfigFromNBT(tag);
    }
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_("rotationYaw", rotationYaw);
        tag.m_128350_("rotationPitch", rotationPitch);
        tag.m_128405_("attackMode", attackMode);
        saveConfigToNBT(tag);
    }
    
    // Implementação dos métodos de TurretConfig
    @Override
    public UUID getOwner() {
        return ownerUUID;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public void setOwner(UUID owner) {
        this.ownerUUID = owner;
    }

    @Override
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public List<String> getPlayerWhitelist() {
        return playerWhitelist;
    }

    @Override
    public boolean isPlayerInWhitelist(String playerName) {
        // Dono sempre está na whitelist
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
        if (!playerWhitelist.contains(playerName)) {
            playerWhitelist.add(playerName);
        }
    }

    @Override
    public void removePlayerFromWhitelist(String playerName) {
        // Não pode remover o dono
        if (ownerName != null && ownerName.equalsIgnoreCase(playerName)) {
            return;
        }
        playerWhitelist.removeIf(name -> name.equalsIgnoreCase(playerName));
    }

    @Override
    public boolean isTargetHostile() {
        return targetHostile;
    }

    @Override
    public void setTargetHostile(boolean targetHostile) {
        this.targetHostile = targetHostile;
    }

    @Override
    public boolean isTargetNeutral() {
        return targetNeutral;
    }

    @Override
    public void setTargetNeutral(boolean targetNeutral) {
        this.targetNeutral = targetNeutral;
    }

    @Override
    public boolean isTargetPlayers() {
        return targetPlayers;
    }

    @Override
    public void setTargetPlayers(boolean targetPlayers) {
        this.targetPlayers = targetPlayers;
    }

    @Override
    public List<String> getEntityTypeWhitelist() {
        return entityTypeWhitelist;
    }

    @Override
    public boolean isProtectOwnerTamed() { return protectOwnerTamed; }
    @Override
    public void setProtectOwnerTamed(boolean v) { protectOwnerTamed = v; }
    @Override
    public boolean isProtectWhitelistedTamed() { return protectWhitelistedTamed; }
    @Override
    public void setProtectWhitelistedTamed(boolean v) { protectWhitelistedTamed = v; }
    @Override
    public boolean isProtectOwnerTeam() { return protectOwnerTeam; }
    @Override
    public void setProtectOwnerTeam(boolean v) { protectOwnerTeam = v; }
    @Override
    public boolean isProtectAllTamed() { return protectAllTamed; }
    @Override
    public void setProtectAllTamed(boolean v) { protectAllTamed = v; }
    @Override
    public boolean isProtectNamed() { return protectNamed; }
    @Override
    public void setProtectNamed(boolean v) { protectNamed = v; }
    @Override
    public boolean isProtectBabies() { return protectBabies; }
    @Override
    public void setProtectBabies(boolean v) { protectBabies = v; }
    @Override
    public boolean isProtectVillagers() { return protectVillagers; }
    @Override
    public void setProtectVillagers(boolean v) { protectVillagers = v; }
    @Override
    public boolean isProtectIronGolems() { return protectIronGolems; }
    @Override
    public void setProtectIronGolems(boolean v) { protectIronGolems = v; }

    @Override
    public void saveConfigToNBT(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        if (ownerName != null) {
            tag.m_128359_("OwnerName", ownerName);
        }
        
        // Salva whitelist
        ListTag whitelistTag = new ListTag();
        for (String name : playerWhitelist) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128359_("Name", name);
            whitelistTag.add(playerTag);
        }
        tag.m_128365_("PlayerWhitelist", whitelistTag);
        
        tag.m_128379_("TargetHostile", targetHostile);
        tag.m_128379_("TargetNeutral", targetNeutral);
        tag.m_128379_("TargetPlayers", targetPlayers);
        TurretConfigNbt.saveExtended(this, tag);
    }

    @Override
    public void loadConfigFromNBT(CompoundTag tag) {
        if (tag.m_128441_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("OwnerName")) {
            ownerName = tag.m_128461_("OwnerName");
        }
        
        // Carrega whitelist
        playerWhitelist.clear();
        if (tag.m_128441_("PlayerWhitelist")) {
            ListTag whitelistTag = tag.m_128437_("PlayerWhitelist", 10);
            for (int i = 0; i < whitelistTag.size(); i++) {
                CompoundTag playerTag = whitelistTag.m_128728_(i);
                playerWhitelist.add(playerTag.m_128461_("Name"));
            }
        }
        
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
    
    @Override
    public CompoundTag getConfigAsNBT() {
        CompoundTag tag = new CompoundTag();
        saveConfigToNBT(tag);
        return tag;
    }

    @Override
    public void loadConfigFromPacket(CompoundTag nbt) {
        loadConfigFromNBT(nbt);
    }
}
