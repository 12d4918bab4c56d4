// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (plain, for running the mod without the game).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    private boolean blocking;
    @Nullable private DamageSource lastDamageSource;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Brain<?> brain = new Brain<>();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8097_() {}

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.tickDown());
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, maxHealth)); }
    public void setMaxHealth(float maxHealth) { this.maxHealth = maxHealth; }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only invulnerability, blocking and health count here, while Minecraft's hurt also
        // applies armor, invulnerability ticks and death handling.
        if (m_20147_() || !m_6084_() || amount <= 0.0F || m_21275_(source)) return false;
        health = Math.max(0.0F, health - amount);
        lastDamageSource = source;
        return true;
    }

    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }

    public boolean m_21275_(DamageSource source) { return blocking; }
    public void setBlocking(boolean blocking) { this.blocking = blocking; }

    /**
     * This stub replaces any instance of the same effect and never refuses one, whereas
     * Minecraft's addEffect merges with an existing instance and can refuse.
     */
    public final boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public Brain<?> m_6274_() { return brain; }
}
