/*
 * A server-to-client message that sets a turret's yaw and pitch and, for a laser turret that is
 * firing, works out on the client where the beam ends. handleClient looks up the block entity at
 * the position and branches on its type. All three turret kinds receive setRotation, but only the
 * laser branch traces a 32-block ray, picks the nearest living entity close to it, weighs that
 * against the first block hit, and stores the end point for drawing. Nothing here deals damage.
 */
package com.example.turrets.network;

import com.example.turrets.blockentity.GrenadeTurretBlockEntity;
import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.blockentity.MachineGunTurretBlockEntity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class TurretRotationPacket {
    private final BlockPos pos;
    private final float yaw;
    private final float pitch;
    private final boolean isShooting;

    public TurretRotationPacket(BlockPos pos, float yaw, float pitch, boolean isShooting) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.isShooting = isShooting;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    public boolean isShooting() {
        return this.isShooting;
    }

    /**
     * The fields are written as position, yaw, pitch, then flag. decode reads them in that order,
     * and Java evaluates constructor arguments left to right, so yaw and pitch cannot swap.
     */
    public static void encode(TurretRotationPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.pitch);
        buf.writeBoolean(msg.isShooting);
    }

    public static TurretRotationPacket decode(FriendlyByteBuf buf) {
        return new TurretRotationPacket(buf.m_130135_(), buf.readFloat(), buf.readFloat(), buf.readBoolean());
    }

    public static void handle(TurretRotationPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // This runs on client
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
            
            // Update the turret rotation on client
            handleClient(msg);
        });
        // The handled flag is set immediately, while the rotation update runs later in the queued
        // work.
        ctx.setPacketHandled(true);
    }

    private static void handleClient(TurretRotationPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        
        BlockEntity be = mc.f_91073_.m_7702_(packet.pos);
        if (be instanceof LaserTurretBlockEntity laserTurret) {
            laserTurret.setRotation(packet.yaw, packet.pitch);
            
            // If shooting, perform client-side raycast for entity detection
            if (packet.isShooting) {
                // Client-side performs its own raycast to detect what we're actually hitting
                float yaw = packet.yaw;
                float pitch = packet.pitch;
                
                // Yaw and pitch are used as radians and give a unit vector. Yaw 0 and pitch 0
                // gives (0, 0, −1), yaw π/2 gives (1, 0, 0), and positive pitch tips the vector
                // downward because dirY is negated.
                double dirX = Math.sin(yaw) * Math.cos(pitch);
                double dirY = -Math.sin(pitch);
                double dirZ = -Math.cos(yaw) * Math.cos(pitch);
                
                // The start is the vector from m_82512_ raised by 0.5, and the end lies 32 blocks
                // along the unit direction.
                Vec3 startPos = Vec3.m_82512_(packet.pos).m_82520_(0, 0.5, 0);
                Vec3 endPos = startPos.m_82520_(dirX * 32, dirY * 32, dirZ * 32);
                
                // Use vanilla's clip for block detection
                ClipContext clipContext = new ClipContext(startPos, endPos, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mc.f_91074_);
                BlockHitResult blockHit = mc.f_91073_.m_45547_(clipContext);
                
                // Check for entity hits along the laser path
                AABB laserBox = new AABB(
                    Math.min(startPos.f_82479_, endPos.f_82479_),
                    Math.min(startPos.f_82480_, endPos.f_82480_),
                    Math.min(startPos.f_82481_, endPos.f_82481_),
                    Math.max(startPos.f_82479_, endPos.f_82479_),
                    Math.max(startPos.f_82480_, endPos.f_82480_),
                    Math.max(startPos.f_82481_, endPos.f_82481_)
                ).m_82400_(1.0);
                
                List<LivingEntity> entities = mc.f_91073_.m_45976_(LivingEntity.class, laserBox);
                LivingEntity hitEntity = null;
                double closestDistance = Double.MAX_VALUE;
                
                for (LivingEntity entity : entities) {
                    if (entity == null || !entity.m_6084_()) continue;
                    
                    Vec3 entityPos = entity.m_20191_().m_82399_();
                    Vec3 toEntity = entityPos.m_82546_(startPos);
                    // Because the direction has length 1, projection is the distance along the ray
                    // to the point nearest the entity's box centre. Negative values are behind the
                    // start and values over 32 lie past the end, so both are skipped.
                    double projection = toEntity.m_82526_(new Vec3(dirX, dirY, dirZ));
                    
                    if (projection < 0 || projection > 32.0) continue;
                    
                    Vec3 closestPointOnLine = startPos.m_82549_(new Vec3(dirX, dirY, dirZ).m_82490_(projection));
                    double distanceToLine = entityPos.m_82554_(closestPointOnLine);
                    
                    // The centre must lie within half of m_20205_ plus 0.5 from the ray. For a
                    // value of 0.6 the limit is 0.3 + 0.5 = 0.8 blocks.
                    if (distanceToLine < entity.m_20205_() / 2.0 + 0.5) {
                        // The smallest projection wins, so the entity nearest the turret along the
                        // beam is kept.
                        if (projection < closestDistance) {
                            closestDistance = projection;
                            hitEntity = entity;
                        }
                    }
                }
                
                // Determine actual hit position for client-side particle rendering; an entity
                // behind a nearer block is not reached. The turret's own block, which a ray aiming
                // down meets at its start, is not in the way.
                if (hitEntity != null && (blockHit.m_6662_() == HitResult.Type.MISS
                        || blockHit.m_82425_().equals(packet.pos)
                        || closestDistance < blockHit.m_82450_().m_82554_(startPos))) {
                    // Both sides of the comparison are lengths from startPos. For an entity 5
                    // blocks along the ray and a block hit 3 blocks away, the entity loses and the
                    // else branch ends the beam at the block.
                    endPos = hitEntity.m_20191_().m_82399_();
                } else if (blockHit.m_6662_() != HitResult.Type.MISS) {
                    // If no entity wins, a block hit ends the beam. If there is neither, endPos
                    // stays at the full 32-block point.
                    endPos = blockHit.m_82450_();
                }
                
                // Both fields are written straight onto the block entity, replacing whatever an
                // earlier packet left.
                laserTurret.clientLaserTicks = 10;
                laserTurret.clientTargetPos = endPos;
            }
        } else if (be instanceof GrenadeTurretBlockEntity grenadeTurret) {
            // Grenade and machine-gun turrets take only the rotation, and their isShooting flag is
            // ignored.
            grenadeTurret.setRotation(packet.yaw, packet.pitch);
        } else if (be instanceof MachineGunTurretBlockEntity machineGunTurret) {
            machineGunTurret.setRotation(packet.yaw, packet.pitch);
        }
    }
}
