/*
 * Registers two client-side HUD layers drawn above the experience bar: one shows the equipped
 * Blood Grail's stored blood as a scaled icon frame with the number on top, the other shows each
 * protection shield layer's durability as a percentage. Both layers follow the same pattern: bail
 * out when the GUI is hidden, the game mode cannot hurt the player or there is no non-spectator
 * player, find the relic stack, read its data component, then position everything from the
 * bottom-right corner using configured offsets. The layers share only the icon constants and
 * ROW_GAP.
 */
package com.ts.somerelics.client.renderer;

import com.ts.somerelics.config.SomeRelicsConfig;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.BloodGrailItem;
import com.ts.somerelics.item.ProtectionItem;

import it.hurts.sskirillss.relics.utils.EntityUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "somerelics", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HudRenderer {

    /**
     * Vertical sprite strip: TOTAL_STATES frames of ICON_WIDTH by ICON_HEIGHT stacked top to
     * bottom, so the sheet is 9 by 117 pixels.
     */
    private static final ResourceLocation BLOOD_ICON = ResourceLocation.fromNamespaceAndPath(
            "somerelics", "textures/gui/blood_icon.png");
    private static final int ICON_WIDTH = 9;
    private static final int ICON_HEIGHT = 9;
    private static final int TOTAL_STATES = 13;
    /**
     * Vertical gap between the protection layer row and the enlarged active-layer text above it.
     */
    private static final float ROW_GAP = 2.0f;

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // --- Blood Grail 血量显示 ---
        event.registerAbove(
                VanillaGuiLayers.EXPERIENCE_BAR,
                ResourceLocation.fromNamespaceAndPath("somerelics", "blood_indicator"),
                (guiGraphics, deltaTracker) -> {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.options.hideGui) return;
                    // canHurtPlayer is false in creative and spectator modes, so neither indicator
                    // appears there.
                    if (mc.gameMode == null || !mc.gameMode.canHurtPlayer()) return;
                    Player player = mc.player;
                    if (player == null || player.isSpectator()) return;

                    ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.BLOOD_GRAIL.get());
                    if (stack == null || stack.isEmpty()) return;

                    Item item = stack.getItem();
                    // The pattern binding gives access to getStatValue, which the lookup result
                    // alone does not expose.
                    if (!(item instanceof BloodGrailItem relic)) return;

                    int currentBlood = stack.getOrDefault(ModDataComponents.BLOOD_GRAIL_BLOOD.get(), 0);
                    // The blood capacity scales with max health: with 20 max health and a
                    // blood_pool stat of 2.5 it is 50.
                    int fullBlood = (int) (player.getMaxHealth() * relic.getStatValue(null, stack, "feast", "blood_pool"));
                    // Keeps the divisor at least 1 when the product truncates to 0.
                    fullBlood = Math.max(1, fullBlood);

                    float ratio = Math.max(0f, Math.min(1f, (float) currentBlood / (float) fullBlood));
                    // Maps the clamped fill ratio onto frames 0 to 12: 25 of 50 blood gives ratio
                    // 0.5, round(6.0) is frame 6, so textureV is 54. Blood above capacity still
                    // shows the last frame.
                    int stateIndex = Math.min(TOTAL_STATES - 1, Math.round(ratio * (TOTAL_STATES - 1)));
                    int textureV = stateIndex * ICON_HEIGHT;

                    int screenWidth = mc.getWindow().getGuiScaledWidth();
                    int screenHeight = mc.getWindow().getGuiScaledHeight();

                    float scale = 3.0f;
                    float finalWidth = ICON_WIDTH * scale;
                    float finalHeight = ICON_HEIGHT * scale;

                    // 读取配置的偏移量
                    int offsetX = SomeRelicsConfig.BLOOD_HUD_OFFSET_X.get();
                    int offsetY = SomeRelicsConfig.BLOOD_HUD_OFFSET_Y.get();

                    // The offsets are measured back from the right and bottom edges, so a larger
                    // offset moves the icon further left or up; the icon's top-left lands here.
                    float x = screenWidth - offsetX;
                    float y = screenHeight - offsetY;

                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(x, y, 0);
                    // Scaling inside the pushed pose enlarges only the blit, drawing the 9-pixel
                    // frame as 27 pixels.
                    guiGraphics.pose().scale(scale, scale, 1.0f);
                    guiGraphics.blit(
                            BLOOD_ICON,
                            0, 0,
                            0f, textureV,
                            ICON_WIDTH, ICON_HEIGHT,
                            ICON_WIDTH, ICON_HEIGHT * TOTAL_STATES
                    );

                    // Popping before the text keeps the number at normal size.
                    guiGraphics.pose().popPose();

                    String text = String.valueOf(currentBlood);
                    Font font = mc.font;
                    // Centres the number on the scaled icon using its 27-pixel size: for x 440 and
                    // a 12-pixel-wide string, textX is 440 + 13.5 - 6 = 447.5, truncated to 447.
                    float textX = x + finalWidth / 2f - font.width(text) / 2f;

                    float textY = y + (finalHeight / 2f) - (font.lineHeight / 2f);

                    guiGraphics.drawString(font, text, (int) textX, (int) textY, 0xFFFFFF, true);
                }
        );

        // --- Protection 多层分离显示 ---
        event.registerAbove(
                VanillaGuiLayers.EXPERIENCE_BAR,
                ResourceLocation.fromNamespaceAndPath("somerelics", "protection_indicator"),
                (guiGraphics, deltaTracker) -> {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.options.hideGui) return;
                    if (mc.gameMode == null || !mc.gameMode.canHurtPlayer()) return;
                    Player player = mc.player;
                    if (player == null || player.isSpectator()) return;

                    ItemStack stack = ProtectionItem.findProtection(player);
                    if (stack == null || stack.isEmpty()) return;

                    Item item = stack.getItem();
                    if (!(item instanceof ProtectionItem relic)) return;

                    int totalLayers = ProtectionItem.getTotalLayers(stack, relic);
                    if (totalLayers <= 0) return;

                    ModDataComponents.ProtectionShieldData data = stack.get(ModDataComponents.PROTECTION_SHIELD.get());
                    if (data == null) return;
                    // Each index from 0 to totalLayers - 1 is read below, so a mismatched list
                    // would index out of range.
                    if (data.layers().size() != totalLayers) return;

                    boolean isOverclock = data.isOverclock();
                    // While overclocked the stored act index is used directly; otherwise the index
                    // comes from isAct. An index outside the layer range leaves activeText null
                    // and only the row is drawn.
                    int activeIdx = isOverclock ? data.act() : ProtectionItem.isAct(data);

                    Font font = mc.font;
                    float activeScale = 1.5f;

                    int screenWidth = mc.getWindow().getGuiScaledWidth();
                    int screenHeight = mc.getWindow().getGuiScaledHeight();

                    // 读取配置项
                    int offsetX = SomeRelicsConfig.PROTECTION_HUD_OFFSET_X.get();
                    int offsetY = SomeRelicsConfig.PROTECTION_HUD_OFFSET_Y.get();
                    int spacing = SomeRelicsConfig.PROTECTION_HUD_SPACING.get();

                    // The row's top sits one line height above the offset baseline; the active
                    // text, 1.5 times larger, sits ROW_GAP higher. With height 270, offset 20 and
                    // line height 9, the row is at 241 and the active text starts at 225.5.
                    float layersBaseY = (float) (screenHeight - offsetY) - font.lineHeight;
                    float activeBottomY = layersBaseY - ROW_GAP - (font.lineHeight * activeScale);
                    float nextLayerX = screenWidth - offsetX;

                    String activeText = null;

                    for (int i = 0; i < totalLayers; i++) {
                        ModDataComponents.ShieldLayer layer = data.layers().get(i);
                        int dur = layer.dur();
                        boolean isBroken = layer.broken();
                        int maxDur = ProtectionItem.getMaxDur(stack, relic, player, i, totalLayers);
                        // Keeps the divisor positive so the percentage stays finite.
                        maxDur = Math.max(1, maxDur);

                        // For 30 of 40 durability this gives 75, shown as "75%".
                        int pct = Math.round(((float) dur / (float) maxDur) * 100f);
                        String text = pct + "%";

                        if (i == activeIdx) {
                            activeText = text;
                        } else {
                            int color;
                            // Only an unbroken layer at or above its maximum gets the first color;
                            // broken or partly worn layers share the second.
                            if (!isBroken && dur >= maxDur) {
                                color = 0xFF55FFFF;
                            } else {
                                color = 0xFFAAAAAA;
                            }

                            // 数字在界面上的定位计算
                            int depthOffset = (totalLayers - 1 - i);
                            // Layers are right-aligned in slots counted back from the right edge:
                            // with three layers and spacing 30, layers 0, 1 and 2 end at -60, -30
                            // and 0. The active layer's slot is left empty because it is drawn
                            // above.
                            float layerRenderX = nextLayerX - (depthOffset * spacing);

                            float renderX = layerRenderX - font.width(text);
                            guiGraphics.drawString(font, text, (int) renderX, (int) layersBaseY, color, true);
                        }
                    }

                    if (activeText != null) {
                        float activeWidth = font.width(activeText) * activeScale;
                        // The active text is always right-aligned to the edge, whatever its index,
                        // with its width taken at the enlarged scale.
                        float activeRenderX = nextLayerX - activeWidth;

                        int activeColor;
                        // Overclock takes priority; otherwise a second color shows when the
                        // overclock ability is unlocked and off cooldown, and the last color
                        // covers every other case.
                        if (isOverclock) {
                            activeColor = 0xFFFF5555;
                        } else if (relic.isAbilityUnlocked(player, stack, "overclock") && !relic.isAbilityOnCooldown(player, stack, "overclock")) {
                            activeColor = 0xFF55FF55;
                        } else {
                            activeColor = 0xFFFFFFFF;
                        }

                        guiGraphics.pose().pushPose();
                        // Translating before scaling keeps the anchor in screen units, so only the
                        // glyphs grow.
                        guiGraphics.pose().translate(activeRenderX, activeBottomY, 0);
                        guiGraphics.pose().scale(activeScale, activeScale, 1.0f);
                        guiGraphics.drawString(font, activeText, 0, 0, activeColor, true);
                        guiGraphics.pose().popPose();
                    }
                }
        );
    }
}
