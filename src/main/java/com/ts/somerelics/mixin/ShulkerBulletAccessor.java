/*
 * Mixin accessors for ShulkerBullet. They let code set the bullet's target entity and target UUID
 * directly, then make it choose a new move direction.
 */
package com.ts.somerelics.mixin;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ShulkerBullet;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 反射潜影贝子弹时改写其追踪目标
 */
@Mixin(ShulkerBullet.class)
public interface ShulkerBulletAccessor {
    /**
     * The generated setters write the private fields directly and run none of the bullet's own
     * targeting logic.
     */
    @Accessor("finalTarget")
    void setFinalTarget(Entity target);

    @Accessor("targetId")
    void setTargetId(UUID targetId);

    @Invoker("selectNextMoveDirection")
    void invokeSelectNextMoveDirection(@Nullable Direction.Axis excludedAxis);
}
