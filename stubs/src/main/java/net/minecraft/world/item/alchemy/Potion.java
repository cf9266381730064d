// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.alchemy.Potion (see README: stubs/).
package net.minecraft.world.item.alchemy;

public class Potion {
}
