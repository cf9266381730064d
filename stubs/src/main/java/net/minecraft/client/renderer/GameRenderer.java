// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.GameRenderer (see README: stubs/).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    public final List<ItemStack> itemActivations = new ArrayList<>();

    public void displayItemActivation(ItemStack stack) {
        itemActivations.add(stack);
    }
}
