// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.items.relics.base.data.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTemplate {
    private final List<LootEntry> entries;

    private LootTemplate(List<LootEntry> entries) {
        this.entries = List.copyOf(entries);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootEntry> entries = new ArrayList<>();

        public Builder entry(LootEntry entry) {
            entries.add(entry);
            return this;
        }

        public LootTemplate build() {
            return new LootTemplate(entries);
        }
    }
}
