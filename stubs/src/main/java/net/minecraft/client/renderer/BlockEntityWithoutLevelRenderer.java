// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer (see README: stubs/).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    /**
     * Draws nothing here; Minecraft renders built-in block-entity items.
     */
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource,
                             int packedLight, int packedOverlay) {
    }
}
