// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.EnchantmentHelper (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int power,
                                                              Stream<Holder<Enchantment>> candidates) {
        List<EnchantmentInstance> chosen = new ArrayList<>();
        // Unlike Minecraft, an enchantment value of zero or less does not return an empty list
        // here; selection goes on as usual.
        int value = stack.getItem().getEnchantmentValue();
        power += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        power = Math.max(1, Math.round((float) power + (float) power * spread));
        // Candidates are not filtered by whether they suit the stack. Minecraft keeps only
        // enchantments whose primary items include it, or every candidate for a book.
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(power, candidates);
        if (available.isEmpty()) return chosen;
        chosen.add(pickWeighted(random, available));
        while (random.nextInt(50) <= power) {
            filterCompatibleEnchantments(available, chosen.get(chosen.size() - 1));
            if (available.isEmpty()) break;
            chosen.add(pickWeighted(random, available));
            power /= 2;
        }
        return chosen;
    }

    public static void filterCompatibleEnchantments(List<EnchantmentInstance> list, EnchantmentInstance instance) {
        Iterator<EnchantmentInstance> it = list.iterator();
        while (it.hasNext()) {
            if (!Enchantment.areCompatible(instance.enchantment, it.next().enchantment)) it.remove();
        }
    }

    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int power, Stream<Holder<Enchantment>> candidates) {
        List<EnchantmentInstance> list = new ArrayList<>();
        candidates.forEach(h -> {
            Enchantment e = h.value();
            for (int level = e.getMaxLevel(); level >= 1; level--) {
                if (power >= e.getMinCost(level) && power <= e.getMaxCost(level)) {
                    list.add(new EnchantmentInstance(h, level));
                    break;
                }
            }
        });
        return list;
    }

    private static EnchantmentInstance pickWeighted(RandomSource random, List<EnchantmentInstance> list) {
        int total = 0;
        for (EnchantmentInstance i : list) total += i.getWeight();
        int roll = random.nextInt(total);
        for (EnchantmentInstance i : list) {
            roll -= i.getWeight();
            if (roll < 0) return i;
        }
        return null;
    }

    public static float modifyDamage(ServerLevel level, ItemStack tool, Entity target, DamageSource source, float damage) {
        float result = damage;
        for (Object2IntMap.Entry<Holder<Enchantment>> e : tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            result = e.getKey().value().modifyDamage(e.getIntValue(), result);
        }
        return result;
    }

    /**
     * The body is empty, so no post-attack enchantment effects run, unlike Minecraft.
     */
    public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, ItemStack weapon) {
    }

    public static int processDurabilityChange(ServerLevel level, ItemStack stack, int damage) {
        int result = damage;
        for (Object2IntMap.Entry<Holder<Enchantment>> e : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            result = e.getKey().value().modifyDurabilityChange(e.getIntValue(), result, () -> level.random.nextFloat());
        }
        return result;
    }
}
