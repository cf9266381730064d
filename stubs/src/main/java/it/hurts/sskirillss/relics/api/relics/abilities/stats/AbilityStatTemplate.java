// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities.stats;

import it.hurts.sskirillss.relics.api.scaling_models.ScalingModel;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;

import java.util.Random;
import java.util.function.Function;

public class AbilityStatTemplate {
    private final String id;
    private final double initialMin;
    private final double initialMax;
    private final double thresholdMin;
    private final double thresholdMax;
    private final ScalingModel scalingModel;
    private final Double targetValue;
    private final Function<Double, ? extends Number> formatValue;

    private AbilityStatTemplate(Builder b) {
        this.id = b.id;
        this.initialMin = b.initialMin;
        this.initialMax = b.initialMax;
        this.thresholdMin = b.thresholdMin;
        this.thresholdMax = b.thresholdMax;
        this.scalingModel = b.scalingModel;
        this.targetValue = b.targetValue;
        this.formatValue = b.formatValue;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String getId() { return id; }

    public double rollInitialValue(Random random) {
        double lo = Math.min(initialMin, initialMax);
        double hi = Math.max(initialMin, initialMax);
        return lo == hi ? lo : lo + random.nextDouble() * (hi - lo);
    }

    public double calculateValue(double initial, int level, int maxLevel) {
        double value = targetValue == null ? initial : scalingModel.apply(initial, targetValue, level, maxLevel);
        return Math.max(thresholdMin, Math.min(thresholdMax, value));
    }

    public static class Builder {
        private final String id;
        private double initialMin;
        private double initialMax;
        private double thresholdMin = -Double.MAX_VALUE;
        private double thresholdMax = Double.MAX_VALUE;
        private ScalingModel scalingModel = RelicsScalingModels.ADDITIVE.get();
        private Double targetValue;
        private Function<Double, ? extends Number> formatValue;

        private Builder(String id) {
            this.id = id;
        }

        public Builder initialValue(double min, double max) {
            this.initialMin = min;
            this.initialMax = max;
            return this;
        }

        public Builder thresholdValue(double min, double max) {
            this.thresholdMin = min;
            this.thresholdMax = max;
            return this;
        }

        public Builder targetValue(ScalingModel model, double value) {
            this.scalingModel = model;
            this.targetValue = value;
            return this;
        }

        public Builder formatValue(Function<Double, ? extends Number> format) {
            this.formatValue = format;
            return this;
        }

        public AbilityStatTemplate build() {
            return new AbilityStatTemplate(this);
        }
    }
}
