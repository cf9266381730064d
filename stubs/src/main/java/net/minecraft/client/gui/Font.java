// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font (see README: stubs/).
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    /**
     * Widths come from this fixed table, unlike Minecraft, which takes them from the loaded font's
     * glyphs.
     */
    public int charWidth(int c) {
        switch (c) {
            case ' ':
            case 'I':
            case '[':
            case ']':
            case 't':
                return 4;
            case 'i':
            case '!':
            case '.':
            case ',':
            case ':':
            case ';':
            case '|':
            case '\'':
                return 2;
            case 'l':
            case '`':
                return 3;
            case 'f':
            case 'k':
            case '(':
            case ')':
            case '{':
            case '}':
            case '<':
            case '>':
            case '*':
            case '"':
                return 5;
            case '@':
            case '~':
                return 7;
            default:
                return 6;
        }
    }

    public int width(String text) {
        if (text == null) {
            return 0;
        }
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            w += charWidth(c);
            i += Character.charCount(c);
        }
        return w;
    }
}
