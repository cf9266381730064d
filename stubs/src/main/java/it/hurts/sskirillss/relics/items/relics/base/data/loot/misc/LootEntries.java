// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries (see README: stubs/).
package it.hurts.sskirillss.relics.items.relics.base.data.loot.misc;

import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootEntry;

public final class LootEntries {
    private LootEntries() {
    }

    public static final LootEntry AQUATIC = new LootEntry("aquatic");
    public static final LootEntry BASTION = new LootEntry("bastion");
    public static final LootEntry DESERT = new LootEntry("desert");
    public static final LootEntry END_LIKE = new LootEntry("end_like");
    public static final LootEntry FOREST = new LootEntry("forest");
    public static final LootEntry MINESHAFT = new LootEntry("mineshaft");
    public static final LootEntry SCULK = new LootEntry("sculk");
    public static final LootEntry THE_END = new LootEntry("the_end");
    public static final LootEntry TROPIC = new LootEntry("tropic");
    public static final LootEntry VILLAGE = new LootEntry("village");
    public static final LootEntry WILDCARD = new LootEntry("wildcard");
}
