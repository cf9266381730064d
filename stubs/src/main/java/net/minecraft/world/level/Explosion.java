// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Explosion (see README: stubs/).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY }

    private final Level level;
    @Nullable
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final List<Entity> hitEntities = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    /**
     * Blocks come from a deterministic sphere test. Minecraft casts randomized rays. Entities are
     * only collected here, while Minecraft damages them and applies knockback within explode().
     */
    public void explode() {
        toBlow.clear();
        hitEntities.clear();
        if (blockInteraction != BlockInteraction.KEEP) {
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos p = c.offset(dx, dy, dz);
                        BlockState s = level.getBlockState(p);
                        if (s.isAir() || s.getDestroySpeed(level, p) < 0) continue;
                        double dist = Math.sqrt(Vec3.atCenterOf(p).distanceToSqr(x, y, z));
                        if (dist > radius) continue;

                        double power = radius * 1.3 * (1.0 - dist / radius);
                        if (power > (s.getExplosionResistance() + 0.3) * 0.3) toBlow.add(p);
                    }
        }
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (Entity e : level.getEntities(source, box)) {
            if (Math.sqrt(e.distanceToSqr(x, y, z)) / reach <= 1.0) hitEntities.add(e);
        }
    }

    /**
     * spawnParticles is ignored, and no sound plays. Damage here ignores how much of the entity is
     * exposed to the blast, unlike Minecraft.
     */
    public void finalizeExplosion(boolean spawnParticles) {
        double reach = radius * 2.0;
        for (Entity e : hitEntities) {
            double impact = 1.0 - Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (impact <= 0) continue;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            e.hurt(level.damageSources().explosion(source, source), damage);
        }
        for (BlockPos p : toBlow) {
            if (!level.getBlockState(p).isAir()) level.destroyBlock(p, true, source);
        }
    }

    public List<BlockPos> getToBlow() { return toBlow; }

}
