// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.AnvilRepairEvent (see README: stubs/).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * No output or break chance here; NeoForge's event carries both.
 */
public class AnvilRepairEvent extends PlayerEvent {
    private final ItemStack left;
    private final ItemStack right;

    public AnvilRepairEvent(Player player, ItemStack left, ItemStack right) {
        super(player);
        this.left = left;
        this.right = right;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }
}
