// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.AbilitiesData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class AbilitiesData {
    private final Map<String, AbilityData> abilities = new LinkedHashMap<>();

    AbilitiesData(RelicData relic, AbilitiesTemplate template, Random random) {
        for (AbilityTemplate ability : template.getAbilities().values())
            abilities.put(ability.getId(), new AbilityData(relic, ability, random));
    }

    private AbilitiesData() {
    }

    AbilitiesData copyFor(RelicData owner) {
        AbilitiesData copy = new AbilitiesData();
        for (Map.Entry<String, AbilityData> e : abilities.entrySet())
            copy.abilities.put(e.getKey(), e.getValue().copyFor(owner));
        return copy;
    }

    public Map<String, AbilityData> getAbilities() {
        return Collections.unmodifiableMap(abilities);
    }

    public AbilityData getAbilityData(String ability) {
        return abilities.get(ability);
    }
}
