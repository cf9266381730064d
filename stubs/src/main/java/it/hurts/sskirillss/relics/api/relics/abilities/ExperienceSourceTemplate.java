// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities;

import it.hurts.sskirillss.relics.api.relics.VisibilityState;

public class ExperienceSourceTemplate {
    public static Builder builder(String id) {
        return new Builder();
    }

    public static class Builder {
        public Builder rankModifierVisibilityState(String rankModifier, VisibilityState state) {
            return this;
        }

        public ExperienceSourceTemplate build() {
            return new ExperienceSourceTemplate();
        }
    }
}
