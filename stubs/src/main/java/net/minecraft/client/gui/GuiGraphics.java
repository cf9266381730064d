// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics (see README: stubs/).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean shadow, double screenX, double screenY, double scale) {
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                       int textureWidth, int textureHeight, double screenX, double screenY, double scaleX, double scaleY) {
    }

    private final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Only appends a Text record with the pose-mapped position and scale; nothing is drawn, unlike
     * Minecraft.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        PoseStack.Pose p = pose.last();
        Text t = new Text(text, x, y, color, dropShadow, p.x(x), p.y(y), p.sx);
        texts.add(t);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    /**
     * Only records the call; no texture is drawn.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        PoseStack.Pose p = pose.last();
        Blit b = new Blit(texture, x, y, u, v, width, height, textureWidth, textureHeight, p.x(x), p.y(y), p.sx, p.sy);
        blits.add(b);
    }
}
