/*
 * Tests what the relics draw on the client. It reads the blits and texts of the GUI frame, baked
 * model quads and overrides, and the game renderer's rendered list. It covers the Blood Grail and
 * Protection HUD, when that HUD is hidden, item properties and models for the Yin Yang pendant and
 * Fate, and invisibility with the Fissure flag.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.BloodGrailItem;
import com.ts.somerelics.item.FissureItem;
import com.ts.somerelics.item.ProtectionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import it.hurts.sskirillss.relics.utils.RelicsStandIn;

import org.junit.jupiter.api.Test;

class ClientTest {
    private final TestWorld w = new TestWorld();
    private final Minecraft mc = Minecraft.getInstance();

    private GuiGraphics render() {
        // DeltaTracker.ZERO renders without a partial tick; the returned GuiGraphics holds what
        // this frame drew.
        return mc.gui.render(DeltaTracker.ZERO);
    }

    @Test
    void hudDrawsBloodAndProtectionLayers() {
        ItemStack grail = w.wear(ModItems.BLOOD_GRAIL.get(), "charm");
        ItemStack protection = w.wear(ModItems.PROTECTION.get(), "body");
        RelicsStandIn.setAbilityLevel(protection, "forcefield", 5);
        w.tick(2);
        // The pool size in blood is max health times blood_pool, truncated; null is passed as the
        // player.
        int pool = (int) (w.player.getMaxHealth() * ((BloodGrailItem) grail.getItem()).getStatValue(null, grail, "feast", "blood_pool"));
        int blood = pool / 2;
        grail.set(ModDataComponents.BLOOD_GRAIL_BLOOD.get(), blood);
        ProtectionItem relic = (ProtectionItem) protection.getItem();
        int n = ProtectionItem.getTotalLayers(protection, relic);
        List<ModDataComponents.ShieldLayer> full = new ArrayList<>();
        // Each layer starts at its own maximum durability, so every label should read 100%.
        for (int i = 0; i < n; i++) full.add(new ModDataComponents.ShieldLayer(ProtectionItem.getMaxDur(protection, relic, w.player, i, n), false, false, 0));
        ProtectionItem.setShieldData(protection, new ModDataComponents.ProtectionShieldData(full, -1, 0L, 0L));
        GuiGraphics g = render();
        assertEquals(1, g.blits.size());
        // The single blit's v picks one of 13 frames, 9 pixels apart: round(blood / pool × 12) ×
        // 9. Half full gives 6 × 9 = 54.
        assertEquals(Math.round((float) blood / pool * 12) * 9, g.blits.get(0).v(), 1e-6);
        // The blood count is drawn as white text.
        assertTrue(g.texts.stream().anyMatch(t -> t.text().equals(String.valueOf(blood)) && t.color() == 0xFFFFFF));
        List<GuiGraphics.Text> layers = g.texts.stream().filter(t -> t.text().endsWith("%")).toList();
        assertEquals(n, layers.size());
        assertTrue(layers.stream().allMatch(t -> t.text().equals("100%")));
        // Exactly one layer label is drawn at scale 1.5 in opaque white; the rest use 0xFF55FFFF.
        assertEquals(1, layers.stream().filter(t -> t.color() == 0xFFFFFFFF && t.scale() == 1.5).count());
        assertEquals(layers.size() - 1, layers.stream().filter(t -> t.color() == 0xFF55FFFF).count());
    }

    @Test
    void hudHiddenWithoutRelicWithHideGuiAndInSpectator() {
        // With no relic worn, no text is drawn.
        assertTrue(render().texts.isEmpty());
        w.wear(ModItems.BLOOD_GRAIL.get(), "charm");
        w.tick(1);
        assertEquals(1, render().blits.size());
        mc.options.hideGui = true;
        // hideGui suppresses the bar blit.
        assertTrue(render().blits.isEmpty());
        mc.options.hideGui = false;
        w.player.gameMode.changeGameModeForPlayer(GameType.SPECTATOR);
        // Spectator mode hides both blits and texts.
        assertTrue(render().blits.isEmpty() && render().texts.isEmpty());
    }

    @Test
    void pendantModeFateNumberedModelAndFissureInvisibility() {
        ItemStack pendant = w.wear(ModItems.YIN_YANG_PENDANT.get(), "necklace");
        w.tick(1);
        // Reads the pendant's somerelics:mode item property, which changes with the pendant's
        // current mode.
        ItemPropertyFunction mode = ItemProperties.getProperty(pendant, ResourceLocation.fromNamespaceAndPath("somerelics", "mode"));
        BakedModel look = mc.getModelManager().getModel(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("somerelics", "yinyang_pendant")));
        Set<Float> values = new HashSet<>();
        Set<BakedModel> looks = new HashSet<>();
        RelicsStandIn.setRelicLevel(pendant, 20);
        // see collects both the property value and the resolved override model, so each mode must
        // differ in both.
        Runnable see = () -> {
            values.add(mode.call(pendant, null, w.player, 0));
            looks.add(look.getOverrides().resolve(look, pendant, null, w.player, 0));
        };
        see.run(); // yin
        RelicsStandIn.cast(w.player, pendant, "stance");
        see.run(); // yang
        // Raising stance to level 5 gives the third mode without another cast.
        RelicsStandIn.setAbilityLevel(pendant, "stance", 5);
        see.run(); // harmony
        // Three distinct values and three distinct models mean each mode has its own look.
        assertEquals(3, values.size());
        assertEquals(3, looks.size());

        ModelResourceLocation fateId = ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("somerelics", "fate"));
        BakedModel fate = mc.getModelManager().getModel(fateId);
        ItemStack fateStack = new ItemStack(ModItems.FATE.get());
        fateStack.set(ModDataComponents.FATE_COUNT.get(), 3);
        List<BakedQuad> expected = new ArrayList<>(fate.getQuads(null, null, null));
        expected.addAll(part("fate_3").getQuads(null, null, null));
        // Fate with count 3 draws its base quads followed by the fate_3 part's quads, in that
        // order.
        assertEquals(expected, fate.getOverrides().resolve(fate, fateStack, null, null, 0).getQuads(null, null, null));
        fateStack.set(ModDataComponents.FATE_STATIC.get(), true);
        // Once static, the fate_stable_3 part replaces the base quads entirely.
        assertEquals(part("fate_stable_3").getQuads(null, null, null),
                fate.getOverrides().resolve(fate, fateStack, null, null, 0).getQuads(null, null, null));

        w.player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 40));
        mc.gameRenderer.renderPlayer(w.player);
        mc.gameRenderer.renderItemInHand(w.player);
        // With invisibility, one render of the player and the held item leaves 3 entries in
        // rendered.
        assertEquals(3, mc.gameRenderer.rendered.size());
        w.player.getPersistentData().putBoolean(FissureItem.TAG_FISSURE_INVIS_ACTIVE, true);
        mc.gameRenderer.renderPlayer(w.player);
        mc.gameRenderer.renderItemInHand(w.player);
        // After the Fissure invisibility flag is set in persistent data and both are rendered
        // again, rendered still has 3 entries.
        assertEquals(3, mc.gameRenderer.rendered.size());
    }

    private BakedModel part(String name) {
        // Standalone ids under item/ name the extra part models that Fate's overrides combine.
        return mc.getModelManager().getModel(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("somerelics", "item/" + name)));
    }
}
