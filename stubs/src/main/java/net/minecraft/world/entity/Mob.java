// Stand-in for Minecraft's net.minecraft.world.entity.Mob (plain, for running the mod without the game).
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    @Nullable private LivingEntity target;
    private boolean aggressive;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public boolean m_5912_() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
}
