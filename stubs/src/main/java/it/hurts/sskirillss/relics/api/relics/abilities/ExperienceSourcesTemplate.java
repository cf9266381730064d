// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities;

public class ExperienceSourcesTemplate {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder source(ExperienceSourceTemplate source) {
            return this;
        }

        public ExperienceSourcesTemplate build() {
            return new ExperienceSourcesTemplate();
        }
    }
}
