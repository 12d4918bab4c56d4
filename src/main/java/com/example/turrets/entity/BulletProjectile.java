/*
 * A projectile that keeps its damage as a synced integer in hundredths, so both sides read the
 * same value, and hurts a living target it strikes through the mod's bullet damage source. Each
 * call to m_8119_ may spawn one particle at the bullet's position under the level's f_46443_
 * check. Any impact ends the bullet: entity hits are removed in m_5790_, and every other hit type
 * is removed in m_6532_.
 */
package com.example.turrets.entity;

import com.example.turrets.client.registry.ModEntities;
import com.example.turrets.util.ModDamageSources;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class BulletProjectile extends ThrowableProjectile {
    /**
     * Damage is stored scaled by 100 and truncated, so precision stops at hundredths:
     * setDamage(4.567f) stores 456, and getDamage then returns 4.56.
     */
    private static final EntityDataAccessor<Integer> ID_DAMAGE = 
            SynchedEntityData.m_135353_(BulletProjectile.class, EntityDataSerializers.f_135028_);
    
    public BulletProjectile(EntityType<? extends BulletProjectile> type, Level level) {
        super(type, level);
    }
    
    public BulletProjectile(Level level, double x, double y, double z) {
        super(ModEntities.BULLET.get(), x, y, z, level);
    }
    
    /**
     * The cast truncates toward zero instead of rounding. Values above about 21474836.47 clamp to
     * Integer.MAX_VALUE, as Java float-to-int conversion does.
     */
    public void setDamage(float damage) {
        this.f_19804_.m_135381_(ID_DAMAGE, (int)(damage * 100f));
    }
    
    public float getDamage() {
        return this.f_19804_.m_135370_(ID_DAMAGE) / 100f;
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ID_DAMAGE, 400); // Default 4.0 damage
    }
    
    @Override
    public AABB m_6921_() {
        return super.m_6921_().m_82400_(0.5D);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19811_ = true;
        
        // Particle effects
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, 
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        
        // Only a living target that still passes m_6084_ takes damage, while any other entity hit
        // still removes the bullet below.
        if (target instanceof LivingEntity livingEntity && livingEntity.m_6084_()) {
            // The owner from m_19749_ is passed unchecked as the third argument, with null as the
            // second.
            Entity owner = this.m_19749_();
            float damage = this.getDamage();
            
            // Apply damage
            livingEntity.m_6469_(ModDamageSources.bullet(this.m_9236_(), null, owner), damage);
        }
        
        // Removal happens whether or not damage was dealt, so a bullet stops at the first entity
        // it touches.
        this.m_146870_(); // Remove bullet on hit
    }
    
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        
        // Remove bullet on non-entity hits; entity hits are handled in m_5790_
        if (result.m_6662_() != HitResult.Type.ENTITY) {
            this.m_146870_();
        }
    }
}
