// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.Slot (see README: stubs/).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final List<ItemStack> container;
    private final int slot;

    public Slot(List<ItemStack> container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        ItemStack s = container.get(slot);
        return s == null ? ItemStack.EMPTY : s;
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.set(slot, stack);
        setChanged();
    }

    /**
     * Does nothing here; Minecraft's Slot passes this on to its container's setChanged.
     */
    public void setChanged() {
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public int getMaxStackSize() {
        return 99;
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public ItemStack remove(int amount) {
        ItemStack s = getItem();
        ItemStack part = s.split(amount);
        if (s.isEmpty()) set(ItemStack.EMPTY);
        else setChanged();
        return part;
    }

    public void onTake(Player player, ItemStack stack) {
        setChanged();
    }

    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack here = getItem();
        int n = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - here.getCount());
        if (n <= 0) return stack;
        if (here.isEmpty()) {
            set(stack.split(n));
        } else if (ItemStack.isSameItemSameComponents(here, stack)) {
            stack.shrink(n);
            here.grow(n);
            set(here);
        }
        return stack;
    }
}
