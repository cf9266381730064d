// Stand-in for Minecraft 1.21.1's net.minecraft.util.Mth (see README: stubs/). Plain math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);

    /**
     * Uses the exact Math.atan2, while the game's version is a table-based approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static float randomBetween(RandomSource random, float min, float max) { return random.nextFloat() * (max - min) + min; }
}
