// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.Enchantment (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A data-driven enchantment (entries live in the ENCHANTMENT registry of a level's registry access; the vanilla
 * ones come from {@link Enchantments#bootstrap}). Its definition: the items it applies to, weight, max level,
 * the enchanting power range per level, anvil cost, the enchantments it excludes, and its effects.
 * Supported/primary items are predicates here (the game uses item tags, which this tree has no data for).
 */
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
    /** Extra damage by level (null: none). */
    private final LevelBasedValue damage;
    /** Chance (by level) that a point of durability damage is ignored (null: none). */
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

    public Component description() {
        return description;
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

    /** The least enchanting power at which this level can be chosen. */
    public int getMinCost(int level) {
        return minCost.calculate(level);
    }

    /** The most enchanting power at which this level can be chosen. */
    public int getMaxCost(int level) {
        return maxCost.calculate(level);
    }

    public boolean isSupportedItem(ItemStack stack) {
        return supportedItems.test(stack);
    }

    public boolean isPrimaryItem(ItemStack stack) {
        return primaryItems != null ? primaryItems.test(stack) : isSupportedItem(stack);
    }

    /** Whether an anvil may put this enchantment on the stack. */
    public boolean canEnchant(ItemStack stack) {
        return isSupportedItem(stack);
    }

    /** Makes the two enchantments exclude each other. */
    public static void exclusive(Enchantment a, Enchantment b) {
        a.exclusiveSet.add(b);
        b.exclusiveSet.add(a);
    }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        Enchantment x = a.value();
        Enchantment y = b.value();
        return x != y && !x.exclusiveSet.contains(y) && !y.exclusiveSet.contains(x);
    }

    /** Damage after this enchantment's damage effect at the given level. */
    public float modifyDamage(int level, float damage) {
        return this.damage == null ? damage : damage + this.damage.calculate(level);
    }

    /** Durability points actually lost out of {@code amount}, rolling the save chance per point. */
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

    /** Enchanting power as a function of level: base + perLevelAboveFirst * (level - 1). */
    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }

    public static Cost constantCost(int base) {
        return new Cost(base, 0);
    }

    public static Cost dynamicCost(int base, int perLevel) {
        return new Cost(base, perLevel);
    }

    /** A float that grows linearly with the level (stands in for the game's LevelBasedValue). */
    public interface LevelBasedValue {
        float calculate(int level);

        static LevelBasedValue perLevel(float base, float perLevelAboveFirst) {
            return level -> base + perLevelAboveFirst * (level - 1);
        }
    }
}
