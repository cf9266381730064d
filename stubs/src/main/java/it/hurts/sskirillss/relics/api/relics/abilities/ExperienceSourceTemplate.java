// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities;

import it.hurts.sskirillss.relics.api.relics.VisibilityState;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExperienceSourceTemplate {
    private final String id;
    private final Map<String, VisibilityState> rankModifierVisibilityStates;

    private ExperienceSourceTemplate(String id, Map<String, VisibilityState> states) {
        this.id = id;
        this.rankModifierVisibilityStates = Collections.unmodifiableMap(states);
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String getId() {
        return id;
    }

    public static class Builder {
        private final String id;
        private final Map<String, VisibilityState> states = new LinkedHashMap<>();

        private Builder(String id) {
            this.id = id;
        }

        public Builder rankModifierVisibilityState(String rankModifier, VisibilityState state) {
            states.put(rankModifier, state);
            return this;
        }

        public ExperienceSourceTemplate build() {
            return new ExperienceSourceTemplate(id, new LinkedHashMap<>(states));
        }
    }
}
