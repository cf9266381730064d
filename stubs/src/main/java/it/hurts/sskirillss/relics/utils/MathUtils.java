// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.utils.MathUtils (see README: stubs/).
package it.hurts.sskirillss.relics.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtils {
    private MathUtils() {
    }

    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(Math.max(0, places), RoundingMode.HALF_UP).doubleValue();
    }
}
