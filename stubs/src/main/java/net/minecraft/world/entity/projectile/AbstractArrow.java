// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.AbstractArrow (see README: stubs/).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow;
    protected boolean inGround;
    protected int inGroundTime;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level);
        setOwner(owner);
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public boolean isCritArrow() {
        return critArrow;
    }

    public void setCritArrow(boolean critArrow) {
        this.critArrow = critArrow;
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            inGroundTime++;
            if (inGroundTime >= 1200) {
                discard();
            }
            return;
        }
        if (tickCount > 1200) {
            discard();
            return;
        }
        Vec3 motion = getDeltaMovement();
        HitResult hit = findHit(motion);
        if (!level().isClientSide() && impact(hit) && (isRemoved() || inGround)) {
            return;
        }
        motion = getDeltaMovement();
        setPos(position().add(motion));
        updateRotation();
        Vec3 slowed = motion.scale(0.99);
        // Drag is always 0.99 here; the game uses a water inertia of 0.6 while the arrow is in
        // water.
        setDeltaMovement(slowed.x, isNoGravity() ? slowed.y : slowed.y - 0.05, slowed.z);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
        if (critArrow) {
            damage = (int) Math.min((long) random.nextInt(damage / 2 + 2) + (long) damage, Integer.MAX_VALUE);
        }
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        int fireTicks = target.getRemainingFireTicks();
        if (isOnFire()) {
            target.igniteForSeconds(5.0F);
        }
        if (target.hurt(source, (float) damage)) {
            if (target instanceof LivingEntity living) {
                doPostHurtEffects(living);
            }
            discard();
        } else {
            target.setRemainingFireTicks(fireTicks);
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180.0F);
            yRotO += 180.0F;
        }
    }

    protected void doPostHurtEffects(LivingEntity target) {
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation().subtract(getDeltaMovement().normalize().scale(0.05)));
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        // The game also plays the hit sound and sets a shake time on landing; neither happens
        // here.
        critArrow = false;
    }
}
