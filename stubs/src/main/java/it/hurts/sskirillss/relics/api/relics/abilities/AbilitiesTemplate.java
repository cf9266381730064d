// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbilitiesTemplate {
    private final Map<String, AbilityTemplate> abilities;

    private AbilitiesTemplate(Map<String, AbilityTemplate> abilities) {
        this.abilities = Collections.unmodifiableMap(abilities);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, AbilityTemplate> getAbilities() {
        return abilities;
    }

    public static class Builder {
        private final Map<String, AbilityTemplate> abilities = new LinkedHashMap<>();

        public Builder ability(AbilityTemplate ability) {
            abilities.put(ability.getId(), ability);
            return this;
        }

        public AbilitiesTemplate build() {
            return new AbilitiesTemplate(new LinkedHashMap<>(abilities));
        }
    }
}
