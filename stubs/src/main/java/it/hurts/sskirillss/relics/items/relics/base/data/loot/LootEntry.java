// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.items.relics.base.data.loot.LootEntry (see README: stubs/).
package it.hurts.sskirillss.relics.items.relics.base.data.loot;

/** A family of loot tables a relic can be found in (by name only in the stand-in). */
public record LootEntry(String id) {
}
