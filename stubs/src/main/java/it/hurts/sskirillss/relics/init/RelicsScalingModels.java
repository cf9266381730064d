// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.init.RelicsScalingModels (see README: stubs/).
package it.hurts.sskirillss.relics.init;

import it.hurts.sskirillss.relics.api.scaling_models.ScalingModel;

import java.util.function.Supplier;

public final class RelicsScalingModels {
    private RelicsScalingModels() {
    }

    private static double progress(int level, int maxLevel) {
        if (maxLevel <= 0) return 0.0;
        return Math.max(0, Math.min(level, maxLevel)) / (double) maxLevel;
    }

    private static final ScalingModel ADDITIVE_MODEL = (initial, target, level, maxLevel) ->
            initial + (target - initial) * progress(level, maxLevel);

    private static final ScalingModel MULTIPLICATIVE_BASE_MODEL = (initial, target, level, maxLevel) -> {
        double t = progress(level, maxLevel);
        if (initial == 0.0 || target == 0.0 || Math.signum(initial) != Math.signum(target))
            return initial + (target - initial) * t;
        return initial * Math.pow(target / initial, t);
    };

    public static final Supplier<ScalingModel> ADDITIVE = () -> ADDITIVE_MODEL;
    public static final Supplier<ScalingModel> MULTIPLICATIVE_BASE = () -> MULTIPLICATIVE_BASE_MODEL;
}
