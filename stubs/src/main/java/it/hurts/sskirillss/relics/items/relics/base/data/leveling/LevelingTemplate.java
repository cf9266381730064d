// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.items.relics.base.data.leveling;

public class LevelingTemplate {
    private final double initialCost;
    private final double step;

    private LevelingTemplate(double initialCost, double step) {
        this.initialCost = initialCost;
        this.step = step;
    }

    public static Builder builder() {
        return new Builder();
    }

    public double getCost(int level) {
        return initialCost + step * level;
    }

    public static class Builder {
        private double initialCost = 100.0;
        private double step = 0.0;

        public Builder initialCost(double cost) {
            this.initialCost = cost;
            return this;
        }

        public Builder step(double step) {
            this.step = step;
            return this;
        }

        public LevelingTemplate build() {
            return new LevelingTemplate(initialCost, step);
        }
    }
}
