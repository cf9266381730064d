// Stand-in for Relics (Minecraft 1.21.1)'s the stack reference held by it.hurts.sskirillss.relics.api.relic_containers.AbilityReference (see README: stubs/).
package it.hurts.sskirillss.relics.api.relic_containers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public record StackReference(RelicContainer container, int index) {
    public ItemStack getStack(Player player) {
        if (player == null) return ItemStack.EMPTY;
        List<ItemStack> stacks = container.gatherStacks(player);
        return index >= 0 && index < stacks.size() ? stacks.get(index) : ItemStack.EMPTY;
    }
}
