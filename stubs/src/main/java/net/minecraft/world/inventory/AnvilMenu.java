// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AnvilMenu (with NeoForge's anvil hooks) (see README: stubs/).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

public class AnvilMenu extends AbstractContainerMenu {
    private final Player player;
    private final List<ItemStack> inputs = new ArrayList<>(List.of(ItemStack.EMPTY, ItemStack.EMPTY));
    private final List<ItemStack> output = new ArrayList<>(List.of(ItemStack.EMPTY));
    private int cost;
    private String itemName;

    public AnvilMenu(int containerId, Inventory playerInventory) {
        super(containerId);
        this.player = playerInventory.player;
        addSlot(new InputSlot(0));
        addSlot(new InputSlot(1));
        addSlot(new ResultSlot());
    }

    public int getCost() {
        return cost;
    }

    /**
     * Always true here; Minecraft's setItemName validates the name and returns false when it is
     * invalid or unchanged.
     */
    public boolean setItemName(String name) {
        this.itemName = name;
        createResult();
        return true;
    }

    @Override
    public void slotsChanged() {
        createResult();
    }

    public void createResult() {
        ItemStack left = inputs.get(0);
        output.set(0, ItemStack.EMPTY);
        cost = 0;
        if (left.isEmpty()) return;
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, inputs.get(1), itemName, 0L, player));
        // Only an event handler yields a result here; Minecraft computes repairs, combining and
        // renaming itself.
        if (event.getOutput().isEmpty()) return;
        output.set(0, event.getOutput());
        cost = (int) event.getCost();
    }

    private class InputSlot extends Slot {
        InputSlot(int index) {
            super(inputs, index);
        }

        @Override
        public void setChanged() {
            slotsChanged();
        }
    }

    private class ResultSlot extends Slot {
        ResultSlot() {
            super(output, 0);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player p) {
            return (p.getAbilities().instabuild || p.experienceLevel >= cost) && cost > 0 && hasItem();
        }

        @Override
        public void onTake(Player p, ItemStack stack) {
            if (!p.getAbilities().instabuild) p.giveExperienceLevels(-cost);
            NeoForge.EVENT_BUS.post(new AnvilRepairEvent(p, inputs.get(0), inputs.get(1)));
            // Minecraft may only shrink the right input for material repairs, and can damage the
            // anvil.
            inputs.set(0, ItemStack.EMPTY);
            inputs.set(1, ItemStack.EMPTY);
        }
    }
}
