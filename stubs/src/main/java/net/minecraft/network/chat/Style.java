// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style (see README: stubs/). Immutable; null = unset.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.Objects;

public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final TextColor color;
    private final Boolean italic;

    private Style(TextColor color, Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    public boolean isEmpty() { return this.equals(EMPTY); }

    public Style withItalic(Boolean v) { return new Style(color, v); }

    /**
     * Only sets the colour; in Minecraft, formats such as ITALIC set their own flag and RESET
     * gives EMPTY.
     */
    public Style applyFormat(ChatFormatting f) { return new Style(TextColor.fromLegacyFormat(f), italic); }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.italic, italic);
    }
    @Override public int hashCode() { return Objects.hash(color, italic); }
    @Override public String toString() {
        return "{" + (color != null ? "color=" + color + " " : "") + (italic != null ? "italic=" + italic : "") + "}";
    }
}
