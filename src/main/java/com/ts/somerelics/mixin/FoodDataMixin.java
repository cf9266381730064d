/*
 * Takes over food gains for players wearing the slime relic. The tick injection records which
 * player this FoodData is ticked for. The add(int, float) injection then passes the gain to
 * SlimeItem.applyFoodGain and cancels vanilla's own update.
 */
package com.ts.somerelics.mixin;

import com.ts.somerelics.item.SlimeItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 史莱姆：进食时按胃的规则分配饥饿值与饱和度
 */
@Mixin(FoodData.class)
public class FoodDataMixin {
    /**
     * Holds the last player passed to tick; it stays null until the first tick.
     */
    @Unique
    private Player somerelics$player;

    @Inject(method = "tick", at = @At("HEAD"))
    private void somerelics$capturePlayer(Player player, CallbackInfo ci) {
        this.somerelics$player = player;
    }

    @Inject(method = "add(IF)V", at = @At("HEAD"), cancellable = true)
    private void somerelics$eat(int foodLevelModifier, float saturation, CallbackInfo ci) {
        if (!SlimeItem.hasSlimeEquipped(somerelics$player)) return;
        SlimeItem.applyFoodGain(somerelics$player, (FoodData) (Object) this, foodLevelModifier, saturation);
        // Cancelling skips vanilla's level and saturation change, so the gain is not applied
        // twice.
        ci.cancel();
    }
}
