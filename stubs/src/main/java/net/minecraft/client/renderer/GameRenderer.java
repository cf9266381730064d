// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.GameRenderer (with the player and hand rendering that posts NeoForge's render events) (see README: stubs/).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    public final List<ItemStack> itemActivations = new ArrayList<>();
    public final List<Object> rendered = new ArrayList<>();

    /**
     * Only records the stack, while Minecraft starts the on-screen item activation animation.
     */
    public void displayItemActivation(ItemStack stack) {
        itemActivations.add(stack);
    }

    public void renderPlayer(Player player) {
        PoseStack pose = new PoseStack();
        if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, 0f, pose, 0)).isCanceled()) return;
        rendered.add(player);
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, 0f, pose, 0));
    }

    public void renderItemInHand(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            RenderHandEvent event = new RenderHandEvent(hand, new PoseStack(), 0, 0f, 0f, 0f, player.getItemInHand(hand));
            if (!NeoForge.EVENT_BUS.post(event).isCanceled()) rendered.add(hand);
        }
    }
}
