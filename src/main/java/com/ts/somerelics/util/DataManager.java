/*
 * Keeps per-ability cooldowns on an ItemStack as one map component from key to absolute end game
 * time. Writers copy the current map, change the copy and store an immutable copy back. Readers
 * subtract the current game time from the stored end, so no tick handler is needed. A missing key
 * and a stored value of 0 or less both read as no cooldown. Expired entries stay in the map until
 * removeCustomCooldown drops them.
 */
package com.ts.somerelics.util;

import com.ts.somerelics.core.ModDataComponents;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DataManager {

    // --- 自定义冷却 ---


    /**
     * 设置技能的自定义冷却结束时间 (基于世界游戏刻)
     */
    public static void setCustomCooldownTarget(ItemStack stack, String key, Level level, long ticks) {
        if (stack.isEmpty() || level == null) return;
        // The stored value is absolute. At game time 1000 with ticks of 100 it stores 1100, and a
        // negative ticks value stores a time already past.
        long targetTime = level.getGameTime() + ticks;

        Map<String, Long> current = stack.getOrDefault(ModDataComponents.COOLDOWN_TIMESTAMPS.get(), Map.of());
        // Both the default Map.of() and any map stored by this class are immutable, so changes are
        // made on a HashMap copy.
        Map<String, Long> updated = new HashMap<>(current);

        updated.put(key, targetTime);
        stack.set(ModDataComponents.COOLDOWN_TIMESTAMPS.get(), Map.copyOf(updated));
    }

    /**
     * 获取技能的自定义冷却结束时间
     */
    public static long getCustomCooldownTarget(ItemStack stack, String key) {
        if (stack.isEmpty()) return 0L;
        Map<String, Long> timestamps = stack.get(ModDataComponents.COOLDOWN_TIMESTAMPS.get());
        // A stack without the component, or without this key, yields 0, which callers treat as no
        // cooldown.
        if (timestamps != null && timestamps.containsKey(key)) {
            return timestamps.get(key);
        }
        return 0L;
    }

    /**
     * 获取剩余冷却时间 (单位: tick)
     */
    public static long getCustomRemainingCooldown(ItemStack stack, String key, Level level) {
        if (stack.isEmpty() || level == null) return 0L;
        long target = getCustomCooldownTarget(stack, key);
        if (target <= 0) return 0L;

        // With a target of 1100 and a game time of 1050 this returns 50; at a game time of 1200 it
        // would be -100, which is clamped to 0.
        long remaining = target - level.getGameTime();
        return Math.max(0L, remaining); // 确保不会变成负数
    }

    /**
     * 判断技能是否仍在冷却中
     */
    public static boolean isCustomCooldownActive(ItemStack stack, String key, Level level) {
        return getCustomRemainingCooldown(stack, key, level) > 0;
    }

    /**
     * 移除指定键的自定义冷却数据
     */
    public static void removeCustomCooldown(ItemStack stack, String key) {
        if (stack.isEmpty()) return;
        Map<String, Long> current = stack.get(ModDataComponents.COOLDOWN_TIMESTAMPS.get());
        if (current != null && current.containsKey(key)) {
            Map<String, Long> updated = new HashMap<>(current);
            updated.remove(key);
            // When the last key goes, the whole component is removed instead of storing an empty
            // map.
            if (updated.isEmpty()) {
                stack.remove(ModDataComponents.COOLDOWN_TIMESTAMPS.get());
            } else {
                stack.set(ModDataComponents.COOLDOWN_TIMESTAMPS.get(), Map.copyOf(updated));
            }
        }
    }
}
