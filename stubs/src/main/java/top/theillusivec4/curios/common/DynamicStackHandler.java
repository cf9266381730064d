// Stand-in for Curios' inventory internals (top.theillusivec4.curios.common, 1.21.1): DynamicStackHandler (see README: stubs/).
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Keeps parallel lists of current and previous stacks of equal length; resize trims from the end,
 * returning the removed pairs in ascending index order, or pads both lists with empty stacks.
 */
public class DynamicStackHandler implements IDynamicStackHandler {
    private final List<ItemStack> stacks = new ArrayList<>();
    private final List<ItemStack> previous = new ArrayList<>();

    public DynamicStackHandler(int size) {
        resize(size);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        check(slot);
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        check(slot);
        stacks.set(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    @Override
    public ItemStack getPreviousStackInSlot(int slot) {
        check(slot);
        return previous.get(slot);
    }

    @Override
    public void setPreviousStackInSlot(int slot, ItemStack stack) {
        check(slot);
        previous.set(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    private void check(int slot) {
        if (slot < 0 || slot >= stacks.size()) {
            throw new IndexOutOfBoundsException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
        }
    }

    public record Lost(int index, ItemStack stack, ItemStack previous) {
    }

    public List<Lost> resize(int size) {
        size = Math.max(0, size);
        List<Lost> lost = new ArrayList<>();
        while (stacks.size() > size) {
            int last = stacks.size() - 1;
            lost.add(0, new Lost(last, stacks.remove(last), previous.remove(last)));
        }
        while (stacks.size() < size) {
            stacks.add(ItemStack.EMPTY);
            previous.add(ItemStack.EMPTY);
        }
        return lost;
    }
}
