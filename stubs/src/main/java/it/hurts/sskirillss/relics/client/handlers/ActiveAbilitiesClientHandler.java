// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.client.handlers.ActiveAbilitiesClientHandler (see README: stubs/).
package it.hurts.sskirillss.relics.client.handlers;

import it.hurts.sskirillss.relics.api.relic_containers.AbilityReference;
import net.minecraft.client.gui.GuiGraphics;

import java.util.ArrayList;
import java.util.List;

public class ActiveAbilitiesClientHandler {
    public record RenderedCard(AbilityReference reference, double x, double y, boolean selected, float openScale, float alpha) {
    }

    public static final List<RenderedCard> RENDERED = new ArrayList<>();

    /**
     * Only records the card and never draws with guiGraphics, while the Relics handler renders it
     * on screen.
     */
    public static void renderAbility(GuiGraphics guiGraphics, AbilityReference reference, double x, double y, boolean selected, float openScale, float alpha) {
        RENDERED.add(new RenderedCard(reference, x, y, selected, openScale, alpha));
    }
}
