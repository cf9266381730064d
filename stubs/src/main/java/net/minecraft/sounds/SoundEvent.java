// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundEvent (see README: stubs/). A named sound; playing only records.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

import java.util.Optional;

public final class SoundEvent {
    private final ResourceLocation location;
    private final Optional<Float> fixedRange;

    private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, Optional.empty()); }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
