// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.UseAnim (see README: stubs/).
package net.minecraft.world.item;

public enum UseAnim {
    NONE, DRINK, BOW
}
