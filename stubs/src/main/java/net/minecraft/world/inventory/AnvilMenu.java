// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AnvilMenu (with NeoForge's anvil hooks) (see README: stubs/).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

public class AnvilMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0;
    public static final int ADDITIONAL_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    public static final int MAX_NAME_LENGTH = 50;

    private final Player player;
    private final List<ItemStack> inputs = new ArrayList<>(List.of(ItemStack.EMPTY, ItemStack.EMPTY));
    private final List<ItemStack> output = new ArrayList<>(List.of(ItemStack.EMPTY));
    private int cost;
    public int repairItemCountCost;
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

    public void setMaximumCost(int cost) {
        this.cost = cost;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean setItemName(String name) {
        String n = name == null ? null : (name.length() > MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) : name);
        if (n != null && n.equals(itemName)) return false;
        this.itemName = n;
        createResult();
        return true;
    }

    @Override
    public void slotsChanged() {
        createResult();
    }

    private void setResult(ItemStack stack) {
        output.set(0, stack);
    }

    public void createResult() {
        ItemStack left = inputs.get(0);
        ItemStack right = inputs.get(1);
        cost = 1;
        repairItemCountCost = 0;
        if (left.isEmpty()) {
            setResult(ItemStack.EMPTY);
            cost = 0;
            return;
        }

        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, itemName, 0L, player);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            setResult(ItemStack.EMPTY);
            cost = 0;
            return;
        }
        if (!event.getOutput().isEmpty()) {
            setResult(event.getOutput());
            cost = (int) event.getCost();
            repairItemCountCost = event.getMaterialCost();
            return;
        }

        ItemStack result = left.copy();
        ItemEnchantments.Mutable enchants = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
        int price = 0;
        boolean creative = player != null && player.getAbilities().instabuild;
        if (!right.isEmpty()) {
            ItemEnchantments rightEnchants = EnchantmentHelper.getEnchantmentsForCrafting(right);
            boolean rightIsBook = right.is(Items.ENCHANTED_BOOK) && !rightEnchants.isEmpty();
            if (!rightIsBook && !left.is(right.getItem())) {
                setResult(ItemStack.EMPTY);
                cost = 0;
                return;
            }
            if (result.isDamageableItem() && !rightIsBook) {
                int max = result.getMaxDamage();
                int remaining = (max - left.getDamageValue()) + (max - right.getDamageValue()) + max * 12 / 100;
                int newDamage = Math.max(0, max - remaining);
                if (newDamage < result.getDamageValue()) {
                    result.setDamageValue(newDamage);
                    price += 2;
                }
            }
            boolean anyApplied = false;
            boolean anyRejected = false;
            for (Object2IntMap.Entry<Holder<Enchantment>> e : rightEnchants.entrySet()) {
                Holder<Enchantment> ench = e.getKey();
                int had = enchants.getLevel(ench);
                int level = had == e.getIntValue() ? had + 1 : Math.max(had, e.getIntValue());
                boolean ok = creative || left.is(Items.ENCHANTED_BOOK) || ench.value().canEnchant(left);
                for (Holder<Enchantment> other : enchants.keySet()) {
                    if (!other.equals(ench) && !Enchantment.areCompatible(ench, other)) {
                        ok = false;
                        price++;
                    }
                }
                if (!ok) {
                    anyRejected = true;
                    continue;
                }
                anyApplied = true;
                level = Math.min(level, ench.value().getMaxLevel());
                enchants.set(ench, level);
                int anvilCost = ench.value().getAnvilCost();
                if (rightIsBook) anvilCost = Math.max(1, anvilCost / 2);
                price += anvilCost * level;
                if (left.getCount() > 1) price = 40;
            }
            if (anyRejected && !anyApplied) {
                setResult(ItemStack.EMPTY);
                cost = 0;
                return;
            }
        }
        int renameCost = 0;
        if (itemName != null && !itemName.isBlank()) {
            if (!itemName.equals(left.getHoverName().getString())) {
                renameCost = 1;
                result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
            }
        } else if (left.has(DataComponents.CUSTOM_NAME)) {
            renameCost = 1;
            result.remove(DataComponents.CUSTOM_NAME);
        }
        price += renameCost;
        if (price <= 0) {
            setResult(ItemStack.EMPTY);
            cost = 0;
            return;
        }
        cost = price;
        if (renameCost == price && cost >= 40) cost = 39;
        if (cost >= 40 && !creative) {
            setResult(ItemStack.EMPTY);
            return;
        }
        result.set(result.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, enchants.toImmutable());
        setResult(result);
    }

    private class InputSlot extends Slot {
        InputSlot(int index) {
            super(inputs, index, 0, 0);
        }

        @Override
        public void setChanged() {
            slotsChanged();
        }
    }

    private class ResultSlot extends Slot {
        ResultSlot() {
            super(output, 0, 0, 0);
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
            NeoForge.EVENT_BUS.post(new AnvilRepairEvent(p, inputs.get(0), inputs.get(1), stack));
            inputs.set(0, ItemStack.EMPTY);
            if (repairItemCountCost > 0) {
                ItemStack right = inputs.get(1);
                if (!right.isEmpty() && right.getCount() > repairItemCountCost) {
                    right.shrink(repairItemCountCost);
                } else {
                    inputs.set(1, ItemStack.EMPTY);
                }
            } else {
                inputs.set(1, ItemStack.EMPTY);
            }
            cost = 0;
        }
    }
}
