// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.items.relics.base.data.loot.LootEntry (see README: stubs/).
package it.hurts.sskirillss.relics.items.relics.base.data.loot;

public record LootEntry(String id) {
}
