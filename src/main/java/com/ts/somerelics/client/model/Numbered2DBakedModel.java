/*
 * Builds the fate item's model for each stack. The root instance's overrides read the stack's
 * count and FATE_STATIC flag, then return a new instance with those values. That instance draws
 * either a whole static model indexed by count, or the base quads plus the overlay for that digit.
 * Transforms, lighting flags and particle icon all come from the base model.
 */
package com.ts.somerelics.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.item.FateItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Numbered2DBakedModel implements BakedModel {
    private final BakedModel animatedBase;
    private final List<BakedModel> dynamicParts;
    private final List<BakedModel> stableModels;
    /**
     * Always held within 0 to 9 by the constructor. Zero means no digit overlay.
     */
    private final int count;
    private final boolean isStaticMode;
    /**
     * Left null only on the root instance, which then builds a resolving override. Per-stack
     * instances get ItemOverrides.EMPTY, so they never resolve again.
     */
    private final ItemOverrides overrides;

    public Numbered2DBakedModel(BakedModel animatedBase, List<BakedModel> dynamicParts, List<BakedModel> stableModels) {
        this(animatedBase, dynamicParts, stableModels, 0, false, null);
    }

    /**
     * With no stable models, static mode falls back to the base plus the overlay.
     */
    public Numbered2DBakedModel(BakedModel animatedBase, List<BakedModel> dynamicParts) {
        this(animatedBase, dynamicParts, java.util.Collections.emptyList(), 0, false, null);
    }

    private Numbered2DBakedModel(BakedModel animatedBase, List<BakedModel> dynamicParts, List<BakedModel> stableModels, int count, boolean isStaticMode, @Nullable ItemOverrides overrides) {
        this.animatedBase = animatedBase;
        this.dynamicParts = dynamicParts != null ? dynamicParts : java.util.Collections.emptyList();
        this.stableModels = stableModels != null ? stableModels : java.util.Collections.emptyList();
        // Example: a count of 12 becomes 9, and -3 becomes 0.
        this.count = Math.max(0, Math.min(9, count));
        this.isStaticMode = isStaticMode;
        if (overrides != null) {
            this.overrides = overrides;
        } else {
            this.overrides = new ItemOverrides() {
                @Nullable
                @Override
                public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
                    // Creates a new instance on every resolve call, using the stack's current
                    // count and static flag, which defaults to false.
                    int currentCount = FateItem.getCount(stack);
                    boolean forceStatic = stack.getOrDefault(ModDataComponents.FATE_STATIC.get(), false);
                    return new Numbered2DBakedModel(animatedBase, dynamicParts, stableModels, currentCount, forceStatic, ItemOverrides.EMPTY);
                }
            };
        }
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // Example: static mode with count 4 draws only stableModels.get(4), which is
        // fate_stable_4. A null entry or an out-of-range count falls through to the animated path.
        if (this.isStaticMode && !this.stableModels.isEmpty() && this.count < this.stableModels.size()) {
            BakedModel stableModel = this.stableModels.get(this.count);
            if (stableModel != null) {
                return stableModel.getQuads(state, side, rand);
            }
        }
        // Copies the base list so that adding the overlay never changes the list the base model
        // returned.
        List<BakedQuad> quads = new ArrayList<>(this.animatedBase.getQuads(state, side, rand));
        // Example: count 3 adds the quads of dynamicParts.get(2), which is fate_3; count 0 adds
        // nothing.
        if (this.count >= 1 && this.count <= this.dynamicParts.size()) {
            BakedModel part = this.dynamicParts.get(this.count - 1);
            if (part != null) {
                quads.addAll(part.getQuads(state, side, rand));
            }
        }
        return quads;
    }

    @Override
    public ItemTransforms getTransforms() {
        return this.animatedBase.getTransforms();
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext transformType, PoseStack poseStack, boolean applyLeftHandTransform) {
        // Applies the base model's display transform to the pose, but returns this instance so its
        // per-stack quads are the ones drawn.
        this.animatedBase.applyTransform(transformType, poseStack, applyLeftHandTransform);
        return this;
    }

    @Override
    public boolean useAmbientOcclusion() {
        return this.animatedBase.useAmbientOcclusion();
    }

    @Override
    public boolean isGui3d() {
        return this.animatedBase.isGui3d();
    }

    @Override
    public boolean usesBlockLight() {
        return this.animatedBase.usesBlockLight();
    }

    @Override
    public boolean isCustomRenderer() {
        return false;
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return this.animatedBase.getParticleIcon();
    }

    @Override
    public ItemOverrides getOverrides() {
        return this.overrides;
    }
}
