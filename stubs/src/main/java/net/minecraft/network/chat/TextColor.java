// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.TextColor (see README: stubs/).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromLegacyFormat(ChatFormatting f) { return new TextColor(f.getColor()); }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    /**
     * Always prints hex here; Minecraft prints a legacy colour's name, such as red.
     */
    @Override public String toString() { return String.format("#%06X", value); }
}
