// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob (plain, for running the mod without the game).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    private boolean baby;

    public AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public boolean m_6162_() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
}
