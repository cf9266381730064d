// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.AbilityStatData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;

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

    public double getInitialValue() {
        return initialValue;
    }

    public double getValue() {
        return getValue(ability.getLevel());
    }

    public double getValue(int abilityLevel) {
        return template.calculateValue(initialValue, abilityLevel, ability.getMaxLevel());
    }
}
