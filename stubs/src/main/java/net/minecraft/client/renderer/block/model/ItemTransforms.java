// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.block.model.ItemTransforms (see README: stubs/).
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();

    /**
     * The context is ignored here; Minecraft returns that context's own transform.
     */
    public ItemTransform getTransform(ItemDisplayContext context) {
        return ItemTransform.NO_TRANSFORM;
    }
}
