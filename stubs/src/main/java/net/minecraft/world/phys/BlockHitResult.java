// Stand-in for Minecraft 1.21.1's net.minecraft.world.phys.BlockHitResult (see README: stubs/).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    /**
     * Stored but not exposed here; Minecraft has getDirection().
     */
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) {
        this(false, location, direction, blockPos);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(true, location, direction, blockPos);
    }

    public BlockPos getBlockPos() { return blockPos; }

    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }

    @Override public String toString() { return "BlockHitResult[" + getType() + " " + blockPos + " " + direction + " at " + location + "]"; }
}
