// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.AbilityStatData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;

/** A stat with its rolled initial value; its value follows the ability's current level. */
public class AbilityStatData {
    private final AbilityData ability;
    private final AbilityStatTemplate template;
    private double initialValue;

    AbilityStatData(AbilityData ability, AbilityStatTemplate template, double initialValue) {
        this.ability = ability;
        this.template = template;
        this.initialValue = initialValue;
    }

    public String getId() {
        return template.getId();
    }

    public AbilityStatTemplate getTemplate() {
        return template;
    }

    /** The rolled value at ability level 0. */
    public double getInitialValue() {
        return initialValue;
    }

    /** Lets a test or command fix the roll. */
    public void setInitialValue(double initialValue) {
        this.initialValue = initialValue;
    }

    /** The value at the ability's current level (scaled towards targetValue, clamped by thresholdValue). */
    public double getValue() {
        return getValue(ability.getLevel());
    }

    public double getValue(int abilityLevel) {
        return template.calculateValue(initialValue, abilityLevel, ability.getMaxLevel());
    }

    /** The value as the tooltip shows it (formatValue applied). */
    public Number getFormattedValue() {
        return template.format(getValue());
    }
}
