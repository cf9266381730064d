// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): animation.AnimationController (see README: stubs/).
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;

    /**
     * The animatable and the transition tick time are ignored here, while GeckoLib uses the tick
     * time to blend between animations.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    public String getCurrentAnimationName() {
        return currentAnimation == null || currentAnimation.getAnimationStages().isEmpty()
                ? null : currentAnimation.getAnimationStages().get(0).animationName();
    }

    public PlayState process(AnimationState<T> state) {
        return stateHandler.handle(state.withController(this));
    }
}
