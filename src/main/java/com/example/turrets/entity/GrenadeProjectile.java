/*
 * A projectile that explodes once, at its first impact, and deals damage that falls off linearly
 * with distance to each living entity within its radius. Damage and radius are plain fields, saved
 * to NBT and read back under "Damage" and "ExplosionRadius". Only the EXPLODED flag is synced, and
 * the trail in m_8119_ checks it, so the trail stops once the flag is set. On a hit the flag is
 * set, explode runs, and the entity is then removed, in that order.
 */
package com.example.turrets.entity;

import com.example.turrets.client.registry.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class GrenadeProjectile extends ThrowableProjectile {
    /**
     * The flag is set before explode and never cleared, so a second hit reported for the same
     * grenade cannot trigger another explosion.
     */
    private static final EntityDataAccessor<Boolean> EXPLODED = 
        SynchedEntityData.m_135353_(GrenadeProjectile.class, EntityDataSerializers.f_135035_);
    
    /**
     * These defaults apply when no setter is called, and also when loaded NBT lacks the matching
     * key.
     */
    private float damage = 25.0f;
    private float explosionRadius = 4.0f;
    
    public GrenadeProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }
    
    public GrenadeProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.GRENADE_PROJECTILE.get(), shooter, level);
    }
    
    public GrenadeProjectile(Level level, double x, double y, double z) {
        super(ModEntities.GRENADE_PROJECTILE.get(), x, y, z, level);
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(EXPLODED, false);
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("Damage", damage);
        compound.m_128350_("ExplosionRadius", explosionRadius);
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only when present, so a tag missing one keeps that field's current
        // value instead of reading 0.
        if (compound.m_128441_("Damage")) {
            this.damage = compound.m_128457_("Damage");
        }
        if (compound.m_128441_("ExplosionRadius")) {
            this.explosionRadius = compound.m_128457_("ExplosionRadius");
        }
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (this.m_9236_().f_46443_ && !this.f_19804_.m_135370_(EXPLODED)) {
            // Trail particles
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0.1, 0);
        }
    }
    
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        
        // This uses the same f_46443_ flag as the trail, negated, so the trail and the explosion
        // never run on the same side.
        if (!this.m_9236_().f_46443_ && !this.f_19804_.m_135370_(EXPLODED)) {
            // The flag goes first so the guard above blocks re-entry. Removal comes last so
            // explode still reads this grenade's position and box.
            this.f_19804_.m_135381_(EXPLODED, true);
            explode();
            this.m_146870_(); // Remove entity after explosion
        }
    }
    
    private void explode() {
        if (this.m_9236_().f_46443_) return;
        
        // Create explosion particles and sound
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 20, 0.5, 0.5, 0.5, 0.2);
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                SoundEvents.f_11913_, SoundSource.BLOCKS, 2.0f, 1.0f);
        }
        
        // Damage entities in radius
        List<Entity> entities = this.m_9236_().m_45933_(null, this.m_20191_().m_82400_(explosionRadius));
        for (Entity entity : entities) {
            if (entity instanceof LivingEntity livingEntity && livingEntity.m_6084_()) {
                double distance = livingEntity.m_20182_().m_82554_(this.m_20182_());
                if (distance <= explosionRadius) {
                    // The falloff is linear: with the defaults of 25 damage and radius 4, an
                    // entity 1 block away takes 25 × (1 − 1/4) = 18.75, one at 4 blocks takes 0,
                    // and one at the centre takes the full 25.
                    float damageAmount = damage * (1.0f - (float)(distance / explosionRadius));
                    // Unlike BulletProjectile, no owner is passed here: the grenade itself is the
                    // first argument and the second is null.
                    livingEntity.m_6469_(this.m_9236_().m_269111_().m_269036_(this, null), damageAmount);
                }
            }
        }
    }
    
    /**
     * No bounds are checked. Whatever is set here is saved by m_7380_ and overrides the defaults.
     */
    public void setDamage(float damage) {
        this.damage = damage;
    }
    
    public float getDamage() {
        return damage;
    }
    
    public void setExplosionRadius(float radius) {
        this.explosionRadius = radius;
    }
    
    public float getExplosionRadius() {
        return explosionRadius;
    }
}
