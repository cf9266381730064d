// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.SlotAccess (see README: stubs/).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/**
 * Minecraft also declares get().
 */
public interface SlotAccess {
    boolean set(ItemStack stack);
}
