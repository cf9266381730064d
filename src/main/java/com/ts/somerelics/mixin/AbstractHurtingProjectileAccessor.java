/*
 * Mixin invoker that exposes AbstractHurtingProjectile's assignDirectionalMovement. Mod code uses
 * it to reset a projectile's direction and acceleration power.
 */
package com.ts.somerelics.mixin;

import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 反射火球类弹射物时重设其加速方向
 */
@Mixin(AbstractHurtingProjectile.class)
public interface AbstractHurtingProjectileAccessor {
    @Invoker("assignDirectionalMovement")
    void invokeAssignDirectionalMovement(Vec3 movement, double accelerationPower);
}
