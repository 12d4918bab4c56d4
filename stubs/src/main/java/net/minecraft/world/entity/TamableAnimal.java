// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal (plain, for running the mod without the game).
// OwnableEntity's getOwnerUUID is folded in here.
package net.minecraft.world.entity;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;
import net.minecraft.world.level.Level;

public class TamableAnimal extends AgeableMob {
    private boolean tame;
    @Nullable private UUID ownerId;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { return tame; }
    @Nullable public UUID m_21805_() { return ownerId; }
    public void tame(@Nullable UUID owner) { this.tame = true; this.ownerId = owner; }
}
