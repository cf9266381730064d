// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.ClickAction (see README: stubs/).
package net.minecraft.world.inventory;

/** Left (PRIMARY) or right (SECONDARY) mouse click in a container. */
public enum ClickAction {
    PRIMARY, SECONDARY
}
