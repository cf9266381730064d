// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemDisplayContext (see README: stubs/).
package net.minecraft.world.item;

/**
 * No constants, unlike Minecraft's enum with contexts such as GUI and GROUND.
 */
public enum ItemDisplayContext {
}
