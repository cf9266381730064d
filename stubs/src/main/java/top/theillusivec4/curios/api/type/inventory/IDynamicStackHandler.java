// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): type.inventory.IDynamicStackHandler (see README: stubs/).
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

/** The stacks of one slot type; its size follows the slot count. */
public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    /** What the slot held at the last curio tick. */
    ItemStack getPreviousStackInSlot(int slot);

    void setPreviousStackInSlot(int slot, ItemStack stack);
}
