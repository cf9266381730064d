// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): renderer.GeoItemRenderer (see README: stubs/).
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext displayContext, ResourceLocation model, ResourceLocation texture,
                           Map<String, String> animations) {
    }

    public static final List<Rendered> RENDER_LOG = Collections.synchronizedList(new ArrayList<>());

    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource,
                             int packedLight, int packedOverlay) {
        // Nothing is drawn: unlike GeckoLib, each controller runs once with an all-zero state, and
        // the animation names, model and texture go into RENDER_LOG.
        T animatable = (T) stack.getItem();
        poseStack.pushPose();
        // Every stack shares manager 0, whereas GeckoLib keys it by each stack's own id.
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(0L);
        Map<String, String> playing = new LinkedHashMap<>();
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            PlayState state = controller.process(new AnimationState<>(animatable, 0, 0, 0, false));
            playing.put(controller.getName(), state == PlayState.CONTINUE ? controller.getCurrentAnimationName() : null);
        }
        poseStack.popPose();
        RENDER_LOG.add(new Rendered(stack, displayContext, model.getModelResource(animatable), model.getTextureResource(animatable), playing));
    }
}
