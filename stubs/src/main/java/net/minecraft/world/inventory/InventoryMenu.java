// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.InventoryMenu (see README: stubs/).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        // No crafting slots, unlike Minecraft; slot 0 is hotbar slot 0.
        for (int i = 0; i < inventory.items.size(); i++) addSlot(new Slot(inventory.items, i));
        for (int i = 0; i < inventory.armor.size(); i++) addSlot(new Slot(inventory.armor, i));
        for (int i = 0; i < inventory.offhand.size(); i++) addSlot(new Slot(inventory.offhand, i));
    }
}
