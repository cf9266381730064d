// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.block.model.ItemTransform (see README: stubs/).
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform();

    /**
     * Does nothing in this stub, unlike Minecraft, which applies the rotation, translation and
     * scale.
     */
    public void apply(boolean leftHand, PoseStack poseStack) {
    }
}
