// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.block.model.ItemTransform (see README: stubs/).
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new float[] {0, 0, 0}, new float[] {0, 0, 0}, new float[] {1, 1, 1});

    public final float[] rotation;
    public final float[] translation;
    public final float[] scale;

    public ItemTransform(float[] rotation, float[] translation, float[] scale) {
        this.rotation = rotation.clone();
        this.translation = translation.clone();
        this.scale = scale.clone();
    }

    public void apply(boolean leftHand, PoseStack poseStack) {
        if (this == NO_TRANSFORM) {
            return;
        }
        float flip = leftHand ? -1.0F : 1.0F;
        poseStack.translate(flip * translation[0], translation[1], translation[2]);
        if (rotation[0] != 0) {
            poseStack.rotateDegrees("x", rotation[0]);
        }
        if (rotation[1] != 0) {
            poseStack.rotateDegrees("y", flip * rotation[1]);
        }
        if (rotation[2] != 0) {
            poseStack.rotateDegrees("z", flip * rotation[2]);
        }
        poseStack.scale(scale[0], scale[1], scale[2]);
    }
}
