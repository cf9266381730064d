// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionResultHolder (see README: stubs/).
package net.minecraft.world;

/**
 * Has no getResult or getObject accessors and no success factory, unlike the game's class.
 */
public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> consume(T object) { return new InteractionResultHolder<>(InteractionResult.CONSUME, object); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }
    public static <T> InteractionResultHolder<T> fail(T object) { return new InteractionResultHolder<>(InteractionResult.FAIL, object); }

    @Override public String toString() { return "InteractionResultHolder[" + result + ", " + object + "]"; }
}
