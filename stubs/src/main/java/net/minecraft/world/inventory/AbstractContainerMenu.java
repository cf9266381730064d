// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AbstractContainerMenu (see README: stubs/).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    public int broadcastCount;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    /**
     * Only counts calls in this stub; Minecraft's broadcastChanges sends changed slots and the
     * carried stack to the menu's listeners.
     */
    public void broadcastChanges() {
        broadcastCount++;
    }

    /**
     * Minecraft's slotsChanged takes the changed Container and broadcasts changes; this
     * no-argument stub does nothing unless a subclass overrides it.
     */
    public void slotsChanged() {
    }

    private SlotAccess carriedSlotAccess() {
        return stack -> {
            carried = stack;
            return true;
        };
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP with button 0 or 1 is handled; Minecraft's clicked also handles quick move,
        // swap, clone, throw, drag and pick-up-all clicks.
        if (clickType != ClickType.PICKUP || (button != 0 && button != 1)) return;
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                ItemStack thrown = action == ClickAction.PRIMARY ? carried : carried.split(1);
                if (action == ClickAction.PRIMARY) carried = ItemStack.EMPTY;
                player.drop(thrown, true);
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.overrideStackedOnOther(slot, action, player)
                || inSlot.overrideOtherStackedOnMe(carried, slot, action, player, carriedSlotAccess())) {
            return;
        }
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) {
                carried = slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int n = action == ClickAction.PRIMARY ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                ItemStack taken = slot.remove(n);
                carried = taken;
                slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int n = inSlot.getCount();
                if (n + carried.getCount() <= carried.getMaxStackSize()) {
                    carried.grow(n);
                    ItemStack taken = slot.remove(n);
                    slot.onTake(player, taken);
                }
            }
        }
        slot.setChanged();
    }
}
