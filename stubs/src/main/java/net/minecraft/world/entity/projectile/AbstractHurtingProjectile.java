// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.AbstractHurtingProjectile (see README: stubs/).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public static final double INITIAL_ACCELERATION_POWER = 0.1;
    public double accelerationPower = INITIAL_ACCELERATION_POWER;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    private void assignDirectionalMovement(Vec3 movement, double accelerationPower) {
        setDeltaMovement(movement.normalize().scale(accelerationPower));
        hasImpulse = true;
    }

    protected float getInertia() {
        return 0.95F;
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount > 1200) {
            discard();
            return;
        }
        HitResult hit = findHit(getDeltaMovement());
        if (!level().isClientSide() && impact(hit) && isRemoved()) {
            return;
        }
        Vec3 motion = getDeltaMovement();
        setPos(position().add(motion));
        updateRotation();
        // This inertia applies even in water; the game switches to a lower liquid inertia there.
        setDeltaMovement(motion.add(motion.normalize().scale(accelerationPower)).scale(getInertia()));
    }
}
