/*
 * Reports, on the client only, whether the local player is currently using the given power saw.
 */
package com.ts.somerelics.client;

import com.ts.somerelics.item.PowerSawItem;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * 客户端专用: 判断本地玩家是否正在使用这把电锯
 */
public class PowerSawItemClientHelper {
    public static boolean isActionActive(PowerSawItem item) {
        Player player = Minecraft.getInstance().player;
        // Gives false when there is no local player; items are singletons, so == matches the exact
        // saw.
        return player != null && player.isUsingItem() && player.getUseItem().getItem() == item;
    }
}
