/*
 * Widens Player.canEat for the slime relic. When vanilla refuses, SlimeItem.canPlayerEatOrGain
 * decides from the current food and saturation levels.
 */
package com.ts.somerelics.mixin;

import com.ts.somerelics.item.SlimeItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 史莱姆：胃未满时饱食也可以进食
 */
@Mixin(Player.class)
public class PlayerEatMixin {
    @Inject(method = "canEat", at = @At("RETURN"), cancellable = true)
    private void somerelics$canEat(boolean canAlwaysEat, CallbackInfoReturnable<Boolean> cir) {
        // A vanilla true is kept as is. Only refusals are reconsidered, so this can allow eating
        // but never block it.
        if (cir.getReturnValue()) return;
        Player player = (Player) (Object) this;
        FoodData foodData = player.getFoodData();
        cir.setReturnValue(SlimeItem.canPlayerEatOrGain(player, foodData.getFoodLevel(), foodData.getSaturationLevel()));
    }
}
