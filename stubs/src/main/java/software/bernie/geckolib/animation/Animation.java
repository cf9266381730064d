// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): animation.Animation (only its LoopType) (see README: stubs/).
package software.bernie.geckolib.animation;

public final class Animation {
    private Animation() {
    }

    /**
     * Only LOOP exists; GeckoLib defines more.
     */
    public enum LoopType {
        LOOP
    }
}
