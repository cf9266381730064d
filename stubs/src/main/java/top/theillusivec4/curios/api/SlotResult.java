// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): SlotResult (see README: stubs/).
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
