// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.ClickType (see README: stubs/).
package net.minecraft.world.inventory;

public enum ClickType {
    /**
     * Only PICKUP; Minecraft has seven click types.
     */
    PICKUP
}
