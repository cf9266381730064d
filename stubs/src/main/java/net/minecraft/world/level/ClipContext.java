// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.ClipContext (see README: stubs/).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;

    /**
     * Fluid and entity are ignored here. Minecraft uses them to pick fluid handling and the
     * collision context.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public Block block() { return block; }

    public enum Block {
        COLLIDER,
        OUTLINE;

        public boolean stops(BlockState state) {
            if (state.isAir()) return false;
            return this != COLLIDER || state.blocksMotion();
        }
    }

    public enum Fluid {
        NONE, ANY
    }
}
