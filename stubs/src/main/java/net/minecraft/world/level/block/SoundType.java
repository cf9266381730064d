// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.SoundType (see README: stubs/).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only a hit sound, unlike Minecraft's, which also has volume, pitch and more sounds.
 */
public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType WOOD = of("wood");
    public static final SoundType EMPTY = of("empty");

    private final SoundEvent hitSound;

    public SoundType(SoundEvent hitSound) {
        this.hitSound = hitSound;
    }

    private static SoundType of(String material) {
        return new SoundType(SoundEvent.createVariableRangeEvent(
                ResourceLocation.withDefaultNamespace("block." + material + ".hit")));
    }

    public SoundEvent getHitSound() { return hitSound; }
}
