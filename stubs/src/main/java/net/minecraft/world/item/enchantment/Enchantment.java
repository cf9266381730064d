// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.Enchantment (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    public static final int MAX_LEVEL = 255;

    private final Component description;
    private final Predicate<ItemStack> supportedItems;
    private final Predicate<ItemStack> primaryItems;
    private final int weight;
    private final int maxLevel;
    private final Cost minCost;
    private final Cost maxCost;
    private final int anvilCost;
    final Set<Enchantment> exclusiveSet = new HashSet<>();

    private final LevelBasedValue damage;

    private final LevelBasedValue durabilitySaveChance;

    public Enchantment(Component description, Predicate<ItemStack> supportedItems, Predicate<ItemStack> primaryItems,
                       int weight, int maxLevel, Cost minCost, Cost maxCost, int anvilCost,
                       LevelBasedValue damage, LevelBasedValue durabilitySaveChance) {
        this.description = description;
        this.supportedItems = supportedItems;
        this.primaryItems = primaryItems;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.minCost = minCost;
        this.maxCost = maxCost;
        this.anvilCost = anvilCost;
        this.damage = damage;
        this.durabilitySaveChance = durabilitySaveChance;
    }

    public int getWeight() {
        return weight;
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getAnvilCost() {
        return anvilCost;
    }

    public int getMinCost(int level) {
        return minCost.calculate(level);
    }

    public int getMaxCost(int level) {
        return maxCost.calculate(level);
    }

    public boolean isSupportedItem(ItemStack stack) {
        return supportedItems.test(stack);
    }

    public boolean isPrimaryItem(ItemStack stack) {
        return primaryItems != null ? primaryItems.test(stack) : isSupportedItem(stack);
    }

    public boolean canEnchant(ItemStack stack) {
        return isSupportedItem(stack);
    }

    public static void exclusive(Enchantment a, Enchantment b) {
        a.exclusiveSet.add(b);
        b.exclusiveSet.add(a);
    }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        Enchantment x = a.value();
        Enchantment y = b.value();
        return x != y && !x.exclusiveSet.contains(y) && !y.exclusiveSet.contains(x);
    }

    public float modifyDamage(int level, float damage) {
        return this.damage == null ? damage : damage + this.damage.calculate(level);
    }

    public int modifyDurabilityChange(int level, int amount, java.util.function.DoubleSupplier random) {
        if (durabilitySaveChance == null) return amount;
        float chance = durabilitySaveChance.calculate(level);
        int lost = 0;
        for (int i = 0; i < amount; i++) {
            if (random.getAsDouble() >= chance) lost++;
        }
        return lost;
    }

    @Override
    public String toString() {
        return "Enchantment " + description.getString();
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }

    public interface LevelBasedValue {
        float calculate(int level);

        static LevelBasedValue perLevel(float base, float perLevelAboveFirst) {
            return level -> base + perLevelAboveFirst * (level - 1);
        }
    }
}
