// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (plain, for running the mod without the game).
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causing;

    /**
     * The direct entity is dropped in this stub, while Minecraft's DamageSource keeps it and
     * returns it from getDirectEntity.
     */
    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.causing = causing;
    }

    @Nullable public Entity getEntity() { return causing; }
    public String getMsgId() { return type.value().msgId(); }

    public boolean is(ResourceKey<DamageType> key) {
        return type instanceof Holder.Reference<DamageType> ref && ref.is(key);
    }

    @Override public String toString() { return "DamageSource(" + getMsgId() + ")"; }
}
