// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.GameRenderer (see README: stubs/).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Only the totem-style item activation overlay; each request is recorded. */
public class GameRenderer {
    /** Stacks passed to displayItemActivation, in order. */
    public final List<ItemStack> itemActivations = new ArrayList<>();

    public void displayItemActivation(ItemStack stack) {
        itemActivations.add(stack);
    }
}
