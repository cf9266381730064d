// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.EnchantmentHelper (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY);
    }

    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int power,
                                                              Stream<Holder<Enchantment>> candidates) {
        List<EnchantmentInstance> chosen = new ArrayList<>();
        int value = stack.getItem().getEnchantmentValue();
        if (value <= 0) return chosen;
        power += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        power = Math.max(1, Math.min(Integer.MAX_VALUE, Math.round((float) power + (float) power * spread)));
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(power, stack, candidates);
        if (available.isEmpty()) return chosen;
        EnchantmentInstance first = pickWeighted(random, available);
        if (first == null) return chosen;
        chosen.add(first);
        while (random.nextInt(50) <= power) {
            if (!chosen.isEmpty()) filterCompatibleEnchantments(available, chosen.get(chosen.size() - 1));
            if (available.isEmpty()) break;
            EnchantmentInstance next = pickWeighted(random, available);
            if (next == null) break;
            chosen.add(next);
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

    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int power, ItemStack stack, Stream<Holder<Enchantment>> candidates) {
        List<EnchantmentInstance> list = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        candidates.filter(h -> book || h.value().isPrimaryItem(stack)).forEach(h -> {
            Enchantment e = h.value();
            for (int level = e.getMaxLevel(); level >= e.getMinLevel(); level--) {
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
        if (total <= 0) return null;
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

    public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, ItemStack weapon) {
        POST_ATTACK_CALLS.add(new PostAttack(target, source, weapon));
    }

    public static final List<PostAttack> POST_ATTACK_CALLS = new ArrayList<>();

    public record PostAttack(Entity target, DamageSource source, ItemStack weapon) {
    }

    public static int processDurabilityChange(ServerLevel level, ItemStack stack, int damage) {
        int result = damage;
        java.util.function.DoubleSupplier random = level != null ? () -> level.random.nextFloat()
                : () -> java.util.concurrent.ThreadLocalRandom.current().nextDouble();
        for (Object2IntMap.Entry<Holder<Enchantment>> e : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            result = e.getKey().value().modifyDurabilityChange(e.getIntValue(), result, random);
        }
        return result;
    }
}
