// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.RelicTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics;

import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;

public class RelicTemplate {
    private final AbilitiesTemplate abilities;
    private final LevelingTemplate leveling;
    private final LootTemplate loot;

    private RelicTemplate(AbilitiesTemplate abilities, LevelingTemplate leveling, LootTemplate loot) {
        this.abilities = abilities;
        this.leveling = leveling;
        this.loot = loot;
    }

    public static Builder builder() {
        return new Builder();
    }

    public AbilitiesTemplate getAbilities() {
        return abilities;
    }

    public LevelingTemplate getLeveling() {
        return leveling;
    }

    public static class Builder {
        private AbilitiesTemplate abilities = AbilitiesTemplate.builder().build();
        private LevelingTemplate leveling = LevelingTemplate.builder().build();
        private LootTemplate loot = LootTemplate.builder().build();

        public Builder abilities(AbilitiesTemplate abilities) {
            this.abilities = abilities;
            return this;
        }

        public Builder leveling(LevelingTemplate leveling) {
            this.leveling = leveling;
            return this;
        }

        public Builder loot(LootTemplate loot) {
            this.loot = loot;
            return this;
        }

        public RelicTemplate build() {
            return new RelicTemplate(abilities, leveling, loot);
        }
    }
}
