// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile (plain, for running the mod without the game).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerId;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        cachedOwner = owner;
        ownerId = owner == null ? null : owner.m_20148_();
    }

    // The cached entity while it is still in the world, else the owner found by UUID
    // among the server's players and the level's entities.
    @Nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerId == null) return null;
        MinecraftServer server = m_9236_().m_7654_();
        Entity found = server == null ? null : server.m_6846_().m_11259_(ownerId);
        if (found == null) {
            for (Entity e : m_9236_().getAllEntities()) {
                if (ownerId.equals(e.m_20148_())) { found = e; break; }
            }
        }
        cachedOwner = found;
        return found;
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) m_5790_(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void m_5790_(EntityHitResult result) {}

    /**
     * This is empty here, while Minecraft's Projectile passes the hit on to the struck block's
     * state.
     */
    protected void onHitBlock(BlockHitResult result) {}

    @Override protected void m_8097_() {}

    /**
     * Only the owner is saved in this stub, whereas Minecraft's Projectile also stores whether it
     * has left its owner and has been shot.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Owner")) {
            ownerId = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
