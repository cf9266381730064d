// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): animation.AnimationController (see README: stubs/).
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;
    private boolean playing;
    private final List<RawAnimation> history = new ArrayList<>();

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation != null && !animation.equals(currentAnimation)) {
            history.add(animation);
        }
        currentAnimation = animation;
    }

    public String getCurrentAnimationName() {
        return currentAnimation == null || currentAnimation.getAnimationStages().isEmpty()
                ? null : currentAnimation.getAnimationStages().get(0).animationName();
    }

    public PlayState process(AnimationState<T> state) {
        PlayState result = stateHandler.handle(state.withController(this));
        playing = result == PlayState.CONTINUE && currentAnimation != null;
        return result;
    }
}
