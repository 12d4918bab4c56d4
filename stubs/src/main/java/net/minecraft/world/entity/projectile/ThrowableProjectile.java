// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile (plain, for running the mod without the game).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import org.jetbrains.annotations.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    // Starts just below the shooter's eyes (0.85 of its height).
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        // This stub uses 0.85 of the height for every shooter, while Minecraft reads the shooter's
        // own eye height, which is 1.62 for a standing player.
        this(type, shooter.m_20185_(), shooter.m_20186_() + shooter.m_20206_() * 0.85 - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 start = m_20182_();
        Vec3 motion = getDeltaMovement();
        Vec3 end = start.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 reach = hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
        EntityHitResult entityHit = findEntityHit(start, reach);
        if (entityHit != null) hit = entityHit;
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (isRemoved()) return;
        setPos(end.f_82479_, end.f_82480_, end.f_82481_);
        // Drag is fixed at 0.99 and gravity at 0.03 here, whereas Minecraft's ThrowableProjectile
        // slows by 0.8 in water and takes gravity from getGravity.
        m_20334_(motion.f_82479_ * 0.99, motion.f_82480_ * 0.99 - 0.03, motion.f_82481_ * 0.99);
    }

    // The nearest living entity (other than the owner) whose box, grown by 0.3, the segment crosses.
    @Nullable
    private EntityHitResult findEntityHit(Vec3 start, Vec3 end) {
        AABB sweep = new AABB(Math.min(start.f_82479_, end.f_82479_), Math.min(start.f_82480_, end.f_82480_),
                Math.min(start.f_82481_, end.f_82481_), Math.max(start.f_82479_, end.f_82479_),
                Math.max(start.f_82480_, end.f_82480_), Math.max(start.f_82481_, end.f_82481_)).m_82400_(1.0);
        Entity owner = m_19749_();
        LivingEntity nearest = null;
        double nearestSqr = Double.MAX_VALUE;
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, sweep)) {
            if (e == owner || !e.m_6084_()) continue;
            Optional<Vec3> point = e.m_20191_().m_82400_(0.3).clip(start, end);
            if (point.isEmpty()) continue;
            double d = point.get().m_82546_(start).m_82556_();
            if (d < nearestSqr) { nearestSqr = d; nearest = e; }
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }
}
