// Stand-in for Minecraft 1.21.1's net.minecraft.core.Direction (see README: stubs/).
package net.minecraft.core;

public enum Direction {
    DOWN(1, Axis.Y, new Vec3i(0, -1, 0)),
    UP(0, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(3, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(2, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(5, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(4, Axis.X, new Vec3i(1, 0, 0));

    private final int oppositeIndex;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int oppositeIndex, Axis axis, Vec3i normal) {
        this.oppositeIndex = oppositeIndex;
        this.axis = axis;
        this.normal = normal;
    }

    private static final Direction[] BY_3D = values();

    public Axis getAxis() { return axis; }
    public Direction getOpposite() { return BY_3D[oppositeIndex]; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        float bestDot = Float.MIN_VALUE;
        for (Direction d : BY_3D) {
            float dot = (float) x * d.getStepX() + (float) y * d.getStepY() + (float) z * d.getStepZ();
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    public enum Axis {
        X, Y, Z
    }
}
