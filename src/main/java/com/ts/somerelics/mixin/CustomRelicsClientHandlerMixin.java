/*
 * Draws a remaining-cooldown number on top of each ability card once the relics ability handler
 * has finished rendering it. Synergy cards and items that are not one of this mod's two relic base
 * classes are skipped. The remaining ticks come from DataManager, which keeps absolute end times
 * on the item stack, so the number counts down as world time advances.
 */
package com.ts.somerelics.mixin;

import com.ts.somerelics.item.SomeRelicItemBase;
import com.ts.somerelics.item.SomeRelicWearableItemBase;
import com.ts.somerelics.util.DataManager;

import it.hurts.sskirillss.relics.api.relic_containers.AbilityReference;
import it.hurts.sskirillss.relics.client.handlers.ActiveAbilitiesClientHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 ActiveAbilitiesClientHandler 的技能卡片渲染后追加自定义冷却显示。
 */
@Mixin(value = ActiveAbilitiesClientHandler.class, remap = false)
public class CustomRelicsClientHandlerMixin {

    /**
     * 自定义的卡片冷却数字渲染
     */
    @Inject(method = "renderAbility", at = @At("TAIL"))
    private static void drawCustomCooldownOnCards(GuiGraphics guiGraphics, AbilityReference reference, double x, double y, boolean selected, float openScale, float alpha, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // Both the player and the level are needed: the player to resolve the card's stack, and
        // the level to read the game time.
        if (mc.player == null || mc.level == null) return;

        // 不处理协同技能卡片
        if (reference.isSynergy()) return;

        // Resolves the item stack this card refers to, relative to the local player.
        ItemStack stack = reference.stackReference().getStack(mc.player);

        // 检查是否是本模组的两类遗物
        if (!(stack.getItem() instanceof SomeRelicWearableItemBase) && !(stack.getItem() instanceof SomeRelicItemBase)) {
            return;
        }

        String abilityId = reference.ability();

        // 通过 DataManager 读取自定义冷却
        int cooldownTicks = Math.max(0, (int) DataManager.getCustomRemainingCooldown(stack, abilityId, mc.level));

        // Ticks become seconds at 20 per second, rounded up: 21 ticks gives ceil(1.05) = 2 and 20
        // ticks gives 1, so the label never reads 0 while a cooldown remains.
        if (cooldownTicks > 0) {
            // 向上取整（不满一秒显示为1）
            double seconds = Math.ceil(cooldownTicks / 20.0F);
            String text = String.valueOf((int) seconds);

            // 保护现场，准备画字
            guiGraphics.pose().pushPose();
            // x 和 y 是卡片的左上角，偏移 20 和 24 到图标中心
            guiGraphics.pose().translate(x + 20.0, y + 24.0, 200.0);

            // 跟随卡片的展开动画缩放
            guiGraphics.pose().scale(openScale, openScale, 1.0F);

            // 居中计算并渲染
            int width = mc.font.width(text);
            // Starting at -width/2 centers the text on the translated origin, and the z of 200 set
            // earlier lifts it above the card; the text is drawn in opaque white with a shadow.
            guiGraphics.drawString(mc.font, text, -width / 2, -4, 0xFFFFFFFF, true);
            // Restores the matrix so that this translate and scale do not affect anything rendered
            // after the card.
            guiGraphics.pose().popPose();
        }
    }
}
