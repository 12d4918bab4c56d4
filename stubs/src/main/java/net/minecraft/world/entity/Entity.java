// Stand-in for Minecraft's net.minecraft.world.entity.Entity (plain, for running the mod without the game).
package net.minecraft.world.entity;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    public boolean f_19811_;
    private boolean removed;
    private boolean invulnerable;
    @Nullable private Component customName;
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7380_(CompoundTag tag);
    protected abstract void m_7378_(CompoundTag tag);

    /**
     * This does nothing here, while Minecraft's Entity ticks its base state, such as fire, air and
     * portals.
     */
    public void m_8119_() {
    }

    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        double w = m_20205_() / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return m_20191_(); }
    public float m_20205_() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 p) { return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_); }

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }

    /**
     * This only flags the entity in this stub, whereas in Minecraft, discarding also takes it out
     * of its level.
     */
    public void m_146870_() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }

    public boolean m_20147_() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public boolean m_8077_() { return customName != null; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }
    public String m_6302_() { return uuid.toString(); }

    /**
     * With no server this stub gives null, while Minecraft reads the level's own scoreboard on
     * either side.
     */
    @Nullable
    public Team m_5647_() {
        MinecraftServer server = level.m_7654_();
        return server == null ? null : server.m_129896_().m_83500_(m_6302_());
    }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    /**
     * Position and motion go under X, Y, Z and MotionX/Y/Z keys here, whereas Minecraft writes Pos
     * and Motion as lists of doubles.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("MotionX", deltaMovement.f_82479_);
        tag.putDouble("MotionY", deltaMovement.f_82480_);
        tag.putDouble("MotionZ", deltaMovement.f_82481_);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        m_20334_(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }
}
