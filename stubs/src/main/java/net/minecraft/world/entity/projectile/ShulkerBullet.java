// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.ShulkerBullet (see README: stubs/).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ShulkerBullet extends Projectile {
    private static final double SPEED = 0.15;
    @Nullable
    private Entity finalTarget;
    @Nullable
    private Direction currentMoveDirection;
    private int flightSteps;
    private double targetDeltaX;
    private double targetDeltaY;
    private double targetDeltaZ;
    @Nullable
    private UUID targetId;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    private void selectNextMoveDirection(@Nullable Direction.Axis axis) {
        if (finalTarget == null) {
            targetDeltaX = targetDeltaY = targetDeltaZ = 0.0;
            return;
        }
        // Heads straight at the target's centre with a fixed 10 steps; the game moves along one
        // axis at a time, with random offsets and step counts.
        Vec3 to = new Vec3(finalTarget.getX(), finalTarget.getY() + finalTarget.getBbHeight() * 0.5, finalTarget.getZ()).subtract(position());
        double len = to.length();
        if (len < 1.0E-4) {
            return;
        }
        targetDeltaX = to.x / len * SPEED;
        targetDeltaY = to.y / len * SPEED;
        targetDeltaZ = to.z / len * SPEED;
        currentMoveDirection = Direction.getNearest(to.x, to.y, to.z);
        flightSteps = 10;
        hasImpulse = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        if (finalTarget == null && targetId != null) {
            finalTarget = level().getEntity(targetId);
            if (finalTarget == null) {
                targetId = null;
            }
        }
        if (finalTarget == null || !finalTarget.isAlive()) {
            setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        } else {
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.add((targetDeltaX - m.x) * 0.2, (targetDeltaY - m.y) * 0.2, (targetDeltaZ - m.z) * 0.2));
        }
        HitResult hit = findHit(getDeltaMovement());
        if (impact(hit) && isRemoved()) {
            return;
        }
        setPos(position().add(getDeltaMovement()));
        if (flightSteps > 0) {
            flightSteps--;
        } else {
            selectNextMoveDirection(currentMoveDirection == null ? null : currentMoveDirection.getAxis());
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return super.canHitEntity(target) && !target.noPhysics;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        LivingEntity livingOwner = owner instanceof LivingEntity l ? l : null;
        DamageSource source = damageSources().mobProjectile(this, livingOwner);
        if (target.hurt(source, 4.0F) && target instanceof LivingEntity living) {
            // The game credits this effect to the owner when there is one; here the bullet is
            // always the source.
            living.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 200), this);
        }
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // The game also shows particles and plays a hit sound here.
        discard();
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!level().isClientSide()) {
            discard();
        }
        return true;
    }
}
