// Stand-in for NeoForge's net.neoforged.neoforge.client.extensions.common.IClientItemExtensions (see README: stubs/).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client-side hooks of an item; an item supplies its own through Item.initializeClient. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The item's custom (block-entity-style) renderer; by default none of its own. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    /** The extensions the item hands to initializeClient (asked once per item), or DEFAULT. */
    static IClientItemExtensions of(Item item) {
        return ClientExtensionsManager.of(item);
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.getItem());
    }
}
