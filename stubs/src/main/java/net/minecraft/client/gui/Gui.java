// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Gui (see README: stubs/).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

public class Gui {
    private final Minecraft minecraft;
    public final LayeredDraw layers = new LayeredDraw();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        layers.render(guiGraphics, deltaTracker);
    }

    public GuiGraphics render(DeltaTracker deltaTracker) {
        GuiGraphics g = new GuiGraphics(minecraft);
        render(g, deltaTracker);
        return g;
    }
}
