// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.ProjectileUtil (see README: stubs/).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        Level level = shooter.level();
        double best = maxDistanceSqr;
        Entity hitEntity = null;
        Vec3 hitPos = null;
        for (Entity entity : level.getEntities(shooter, box, filter)) {
            AABB bb = entity.getBoundingBox().inflate(entity.getPickRadius());
            Optional<Vec3> clip = bb.clip(start, end);
            // The game adds a rule for entities that share the shooter's root vehicle; it is
            // absent here.
            if (bb.contains(start)) {
                if (best >= 0.0) {
                    hitEntity = entity;
                    hitPos = clip.orElse(start);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = start.distanceToSqr(clip.get());
                if (d < best || best == 0.0 && hitEntity == null) {
                    hitEntity = entity;
                    hitPos = clip.get();
                    best = d;
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitPos);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hitEntity = null;
        Vec3 hitPos = null;
        for (Entity entity : level.getEntities(projectile, box, filter)) {
            AABB bb = entity.getBoundingBox().inflate(0.3);
            Optional<Vec3> clip = bb.clip(start, end);
            // The game counts only a clip hit, not a start inside the box, and its result carries
            // no hit point.
            if (clip.isPresent() || bb.contains(start)) {
                Vec3 at = clip.orElse(start);
                double d = start.distanceToSqr(at);
                if (d < best) {
                    best = d;
                    hitEntity = entity;
                    hitPos = at;
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitPos);
    }
}
