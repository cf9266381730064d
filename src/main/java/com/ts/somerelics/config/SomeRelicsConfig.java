/*
 * Declares the client HUD placement settings on one ModConfigSpec builder. Each defineInRange call
 * adds an integer entry with its default and a range of 0 to 10000. Out-of-range values fall back
 * to the default when the config is checked. SPEC is then built from the same builder, and other
 * code reads the IntValue fields.
 */
package com.ts.somerelics.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class SomeRelicsConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // HUD 位置: 距离屏幕右下角的偏移量
    public static final ModConfigSpec.IntValue BLOOD_HUD_OFFSET_X = BUILDER
            .comment("Blood Grail indicator: distance from the right edge of the screen")
            .defineInRange("bloodHudOffsetX", 40, 0, 10000);
    public static final ModConfigSpec.IntValue BLOOD_HUD_OFFSET_Y = BUILDER
            .comment("Blood Grail indicator: distance from the bottom edge of the screen")
            .defineInRange("bloodHudOffsetY", 60, 0, 10000);
    public static final ModConfigSpec.IntValue PROTECTION_HUD_OFFSET_X = BUILDER
            .comment("Protection indicator: distance from the right edge of the screen")
            .defineInRange("protectionHudOffsetX", 80, 0, 10000);
    public static final ModConfigSpec.IntValue PROTECTION_HUD_OFFSET_Y = BUILDER
            .comment("Protection indicator: distance from the bottom edge of the screen")
            .defineInRange("protectionHudOffsetY", 30, 0, 10000);
    /**
     * Gap between successive protection layer labels; 0 would draw them on top of one another.
     */
    public static final ModConfigSpec.IntValue PROTECTION_HUD_SPACING = BUILDER
            .comment("Protection indicator: horizontal spacing between layers")
            .defineInRange("protectionHudSpacing", 30, 0, 10000);

    /**
     * Must stay below every defineInRange call. Static initialisers run in textual order, so an
     * entry declared after this line would be left out of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
