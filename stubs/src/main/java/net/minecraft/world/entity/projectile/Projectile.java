// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.Projectile (with NeoForge's impact hook) (see README: stubs/).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        if (owner != null) {
            ownerUUID = owner.getUUID();
            cachedOwner = owner;
        } else {
            ownerUUID = null;
            cachedOwner = null;
        }
    }

    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null) {
            cachedOwner = level().getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    public void tick() {
        if (!leftOwner) {
            leftOwner = checkLeftOwner();
        }
        super.tick();
    }

    private boolean checkLeftOwner() {
        Entity owner = getOwner();
        if (owner == null) {
            return true;
        }
        return !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox().expandTowards(getDeltaMovement()));
    }

    protected boolean canHitEntity(Entity target) {
        if (target.isSpectator() || !target.isAlive() || !target.isPickable()) {
            return false;
        }
        Entity owner = getOwner();
        // The game instead checks canBeHitByProjectile and excludes entities riding with the
        // owner, rather than testing for spectator, alive and pickable.
        return owner == null || leftOwner || target != owner;
    }

    protected HitResult findHit(Vec3 motion) {
        Vec3 start = position();
        Vec3 end = start.add(motion);
        HitResult hit = level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            end = hit.getLocation();
        }
        AABB sweep = getBoundingBox().expandTowards(end.subtract(start)).inflate(1.0);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, start, end, sweep, this::canHitEntity);
        return entityHit != null ? entityHit : hit;
    }

    protected boolean impact(HitResult hit) {
        if (hit == null || hit.getType() == HitResult.Type.MISS) {
            return false;
        }
        ProjectileImpactEvent event = NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit));
        if (event.isCanceled()) {
            return false;
        }
        hitTargetOrDeflect(hit);
        return true;
    }

    protected void hitTargetOrDeflect(HitResult hit) {
        // Always calls onHit; the game first checks whether the target deflects the projectile.
        onHit(hit);
    }

    protected void onHit(HitResult hit) {
        if (hit.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) hit);
        } else if (hit.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) hit);
        }
    }

    protected void onHitEntity(EntityHitResult hit) {
    }

    /**
     * Empty here; the game's version calls the struck block's onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult hit) {
    }

    protected void updateRotation() {
        Vec3 motion = getDeltaMovement();
        double horizontal = motion.horizontalDistance();
        // The game eases these angles from the previous rotation each tick; here they snap
        // straight to the motion.
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, horizontal)));
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
    }
}
