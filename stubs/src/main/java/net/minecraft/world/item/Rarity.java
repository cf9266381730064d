// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Rarity (see README: stubs/).
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
