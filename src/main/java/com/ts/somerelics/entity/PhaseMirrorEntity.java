/*
 * Finds a safe spot to move a living entity to. Safe means the block below is solid and the feet
 * and head blocks are not. findLandPos samples random columns around the entity;
 * findLandPosTowards walks back along a direction from far to near. Both pass each candidate to
 * findSafeColumn, which scans up and down, and they return that block's bottom centre, or null
 * when every try fails.
 */
package com.ts.somerelics.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PhaseMirrorEntity {
    /**
     * How many random columns findLandPos tries before it gives up.
     */
    private static final int LAND_TRIES = 16;

    /**
     * 在 radius 范围内随机寻找一个安全落脚点 (脚下实心, 脚和头的位置为空), 失败返回 null
     */
    @Nullable
    public static Vec3 findLandPos(LivingEntity entity, int radius, int vertical) {
        Level level = entity.level();
        BlockPos origin = entity.blockPosition();
        for (int i = 0; i < LAND_TRIES; i++) {
            // nextInt(2r + 1) - r gives an offset in [-r, r]; for example radius 4 gives -4 to 4.
            // radius must not be negative, since nextInt needs a positive bound.
            int dx = entity.getRandom().nextInt(radius * 2 + 1) - radius;
            int dz = entity.getRandom().nextInt(radius * 2 + 1) - radius;
            BlockPos found = findSafeColumn(level, origin.offset(dx, 0, dz), vertical);
            if (found != null) return Vec3.atBottomCenterOf(found);
        }
        return null;
    }

    /**
     * 沿 dir 方向, 从 distance 处往回找第一个安全落脚点, 失败返回 null
     */
    @Nullable
    public static Vec3 findLandPosTowards(LivingEntity entity, Vec3 dir, double distance, int vertical) {
        Level level = entity.level();
        // Steps back 0.5 at a time, so the farthest safe point wins. For example, distance 2 tries
        // 2, 1.5, 1, 0.5 and 0; BlockPos.containing floors each point to its block.
        for (double d = distance; d >= 0.0; d -= 0.5) {
            BlockPos pos = BlockPos.containing(entity.position().add(dir.scale(d)));
            BlockPos found = findSafeColumn(level, pos, vertical);
            if (found != null) return Vec3.atBottomCenterOf(found);
        }
        return null;
    }

    @Nullable
    private static BlockPos findSafeColumn(Level level, BlockPos pos, int vertical) {
        for (int dy = 0; dy <= vertical; dy++) {
            // dy 0 is checked once, then above before below at each step. So vertical 2 tries y,
            // y+1, y-1, y+2, y-2, preferring near and high spots.
            if (isSafe(level, pos.above(dy))) return pos.above(dy);
            if (dy > 0 && isSafe(level, pos.below(dy))) return pos.below(dy);
        }
        return null;
    }

    private static boolean isSafe(Level level, BlockPos feet) {
        return level.getBlockState(feet.below()).isSolid()
                && !level.getBlockState(feet).isSolid()
                && !level.getBlockState(feet.above()).isSolid();
    }
}
