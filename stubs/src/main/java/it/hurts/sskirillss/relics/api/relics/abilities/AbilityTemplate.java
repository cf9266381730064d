// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities;

import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbilityTemplate {
    private final String id;
    private final int initialMaxLevel;
    private final int requiredLevel;
    private final int requiredPoints;
    private final boolean passive;
    private final AbilityActivationTemplate activation;
    private final List<String> modes;
    private final Map<String, Integer> rankModifiers;
    private final Map<String, AbilityStatTemplate> stats;

    private AbilityTemplate(Builder b) {
        this.id = b.id;
        this.initialMaxLevel = b.initialMaxLevel;
        this.requiredLevel = b.requiredLevel;
        this.requiredPoints = b.requiredPoints;
        this.passive = b.passive;
        this.activation = b.activation;
        this.modes = List.copyOf(b.modes);
        this.rankModifiers = Collections.unmodifiableMap(new LinkedHashMap<>(b.rankModifiers));
        this.stats = Collections.unmodifiableMap(new LinkedHashMap<>(b.stats));
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String getId() { return id; }
    public int getInitialMaxLevel() { return initialMaxLevel; }
    public int getRequiredLevel() { return requiredLevel; }
    public int getRequiredPoints() { return requiredPoints; }
    public boolean isPassive() { return passive || activation == null; }
    public AbilityActivationTemplate getActivation() { return activation; }
    public List<String> getModes() { return modes; }

    public Map<String, Integer> getRankModifiers() { return rankModifiers; }
    public Map<String, AbilityStatTemplate> getStats() { return stats; }

    public static class Builder {
        private final String id;
        private int initialMaxLevel = 5;
        private int requiredLevel = 0;
        private int requiredPoints = 1;
        private boolean passive = false;
        private AbilityActivationTemplate activation;
        private List<String> modes = List.of();
        private final Map<String, Integer> rankModifiers = new LinkedHashMap<>();
        private final Map<String, AbilityStatTemplate> stats = new LinkedHashMap<>();

        private Builder(String id) {
            this.id = id;
        }

        public Builder initialMaxLevel(int level) {
            this.initialMaxLevel = Math.max(0, level);
            return this;
        }

        public Builder requiredLevel(int level) {
            this.requiredLevel = level;
            return this;
        }

        public Builder requiredPoints(int points) {
            this.requiredPoints = points;
            return this;
        }

        public Builder passive() {
            this.passive = true;
            this.activation = null;
            return this;
        }

        public Builder activation(AbilityActivationTemplate activation) {
            this.activation = activation;
            this.passive = false;
            return this;
        }

        public Builder modes(String... modes) {
            this.modes = Arrays.asList(modes.clone());
            return this;
        }

        public Builder rankModifier(int rank, String id) {
            this.rankModifiers.put(id, rank);
            return this;
        }

        public Builder stat(AbilityStatTemplate stat) {
            this.stats.put(stat.getId(), stat);
            return this;
        }

        /**
         * This stub ignores the sources argument, while Relics keeps them on the ability template.
         */
        public Builder experienceSources(ExperienceSourcesTemplate sources) {
            return this;
        }

        public AbilityTemplate build() {
            return new AbilityTemplate(this);
        }
    }
}
