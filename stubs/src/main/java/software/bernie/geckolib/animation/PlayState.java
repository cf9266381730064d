// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): animation.PlayState (see README: stubs/).
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
