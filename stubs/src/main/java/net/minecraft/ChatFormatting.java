// Stand-in for Minecraft 1.21.1's net.minecraft.ChatFormatting (see README: stubs/).
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only a subset of colours exists here; Minecraft's enum also has the other colours and
     * formatting codes.
     */
    DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555),
    BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() { return color; }
}
