// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.SoundType (see README: stubs/).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType WOOD = of("wood");
    public static final SoundType SAND = of("sand");
    public static final SoundType GLASS = of("glass");
    public static final SoundType EMPTY = of("empty");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound,
                     SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType of(String material) {
        return new SoundType(1.0F, 1.0F, ev(material, "break"), ev(material, "step"),
                ev(material, "place"), ev(material, "hit"), ev(material, "fall"));
    }

    private static SoundEvent ev(String material, String action) {
        return SoundEvent.createVariableRangeEvent(
                ResourceLocation.withDefaultNamespace("block." + material + "." + action));
    }

    public SoundEvent getHitSound() { return hitSound; }
}
