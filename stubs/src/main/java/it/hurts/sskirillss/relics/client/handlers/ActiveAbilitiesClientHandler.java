// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.client.handlers.ActiveAbilitiesClientHandler (see README: stubs/).
package it.hurts.sskirillss.relics.client.handlers;

import it.hurts.sskirillss.relics.api.relic_containers.AbilityReference;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;

public class ActiveAbilitiesClientHandler {
    public record RenderedCard(AbilityReference reference, double x, double y, boolean selected, float openScale, float alpha) {
    }

    public static final List<RenderedCard> RENDERED = new ArrayList<>();

    public static void render(GuiGraphics guiGraphics, Player player, int selectedIndex) {
        List<AbilityReference> references = RelicsStandIn.gatherActiveAbilities(player);
        for (int i = 0; i < references.size(); i++)
            renderAbility(guiGraphics, references.get(i), i * 44.0, 0.0, i == selectedIndex, 1.0F, 1.0F);
    }

    public static void renderAbility(GuiGraphics guiGraphics, AbilityReference reference, double x, double y, boolean selected, float openScale, float alpha) {
        RENDERED.add(new RenderedCard(reference, x, y, selected, openScale, alpha));
    }
}
