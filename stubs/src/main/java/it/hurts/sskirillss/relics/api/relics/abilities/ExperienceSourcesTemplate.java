// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExperienceSourcesTemplate {
    private final Map<String, ExperienceSourceTemplate> sources;

    private ExperienceSourcesTemplate(Map<String, ExperienceSourceTemplate> sources) {
        this.sources = Collections.unmodifiableMap(sources);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, ExperienceSourceTemplate> sources = new LinkedHashMap<>();

        public Builder source(ExperienceSourceTemplate source) {
            sources.put(source.getId(), source);
            return this;
        }

        public ExperienceSourcesTemplate build() {
            return new ExperienceSourcesTemplate(new LinkedHashMap<>(sources));
        }
    }
}
