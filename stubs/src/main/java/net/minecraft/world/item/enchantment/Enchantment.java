// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.Enchantment (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.function.DoubleSupplier;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final Predicate<ItemStack> supportedItems;
    private final int weight;
    private final int maxLevel;
    private final Cost minCost;
    private final Cost maxCost;
    private final LevelBasedValue damage;
    private final LevelBasedValue durabilitySaveChance;

    public Enchantment(Predicate<ItemStack> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost,
                       LevelBasedValue damage, LevelBasedValue durabilitySaveChance) {
        this.supportedItems = supportedItems;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.minCost = minCost;
        this.maxCost = maxCost;
        this.damage = damage;
        this.durabilitySaveChance = durabilitySaveChance;
    }

    public int getWeight() {
        return weight;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMinCost(int level) {
        return minCost.calculate(level);
    }

    public int getMaxCost(int level) {
        return maxCost.calculate(level);
    }

    public boolean canEnchant(ItemStack stack) {
        return supportedItems.test(stack);
    }

    /**
     * Only an enchantment paired with itself is rejected. Minecraft also rejects pairs listed in
     * either enchantment's exclusive set.
     */
    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return a.value() != b.value();
    }

    public float modifyDamage(int level, float damage) {
        return this.damage == null ? damage : damage + this.damage.calculate(level);
    }

    public int modifyDurabilityChange(int level, int amount, DoubleSupplier random) {
        if (durabilitySaveChance == null) return amount;
        float chance = durabilitySaveChance.calculate(level);
        int lost = 0;
        for (int i = 0; i < amount; i++) {
            if (random.getAsDouble() >= chance) lost++;
        }
        return lost;
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }

    public interface LevelBasedValue {
        float calculate(int level);
    }
}
