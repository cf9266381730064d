// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Gui (see README: stubs/).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    public final LayeredDraw layers = new LayeredDraw();

    /**
     * Builds and returns its own GuiGraphics; Minecraft's takes one and returns nothing.
     */
    public GuiGraphics render(DeltaTracker deltaTracker) {
        GuiGraphics g = new GuiGraphics();
        layers.render(g, deltaTracker);
        return g;
    }
}
