// Stand-in for NeoForge's net.neoforged.neoforge.client.extensions.common.IClientItemExtensions (see README: stubs/).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Null here; NeoForge returns the game's block-entity item renderer.
        return null;
    }

    static IClientItemExtensions of(Item item) {
        return ClientExtensionsManager.of(item);
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.getItem());
    }
}
