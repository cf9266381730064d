// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.Enchantments (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment.Cost;
import net.minecraft.world.item.enchantment.Enchantment.LevelBasedValue;

public class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection");
    public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection");
    public static final ResourceKey<Enchantment> RESPIRATION = key("respiration");
    public static final ResourceKey<Enchantment> AQUA_AFFINITY = key("aqua_affinity");
    public static final ResourceKey<Enchantment> THORNS = key("thorns");
    public static final ResourceKey<Enchantment> DEPTH_STRIDER = key("depth_strider");
    public static final ResourceKey<Enchantment> FROST_WALKER = key("frost_walker");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> SOUL_SPEED = key("soul_speed");
    public static final ResourceKey<Enchantment> SWIFT_SNEAK = key("swift_sneak");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> POWER = key("power");
    public static final ResourceKey<Enchantment> PUNCH = key("punch");
    public static final ResourceKey<Enchantment> FLAME = key("flame");
    public static final ResourceKey<Enchantment> INFINITY = key("infinity");
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = key("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = key("lure");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");
    public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    public static final ResourceKey<Enchantment> MULTISHOT = key("multishot");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = key("quick_charge");
    public static final ResourceKey<Enchantment> PIERCING = key("piercing");
    public static final ResourceKey<Enchantment> DENSITY = key("density");
    public static final ResourceKey<Enchantment> BREACH = key("breach");
    public static final ResourceKey<Enchantment> WIND_BURST = key("wind_burst");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");

    public static final Set<ResourceKey<Enchantment>> CURSES = Set.of(BINDING_CURSE, VANISHING_CURSE);

    public static final Set<ResourceKey<Enchantment>> TREASURES = Set.of(BINDING_CURSE, VANISHING_CURSE, FROST_WALKER,
            SOUL_SPEED, SWIFT_SNEAK, MENDING, WIND_BURST);

    private static final Predicate<ItemStack> NONE = s -> false;
    private static final Predicate<ItemStack> SWORD = s -> s.getItem() instanceof SwordItem;
    private static final Predicate<ItemStack> SHARP_WEAPON = s -> s.getItem() instanceof SwordItem || s.getItem() instanceof AxeItem;
    private static final Predicate<ItemStack> MINING = s -> s.getItem() instanceof AxeItem;
    private static final Predicate<ItemStack> DURABILITY = s -> s.getMaxDamage() > 0;

    private static Map<ResourceKey<Enchantment>, Enchantment> vanilla;

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(path));
    }

    public static synchronized Map<ResourceKey<Enchantment>, Enchantment> vanilla() {
        if (vanilla == null) vanilla = Collections.unmodifiableMap(build());
        return vanilla;
    }

    public static void bootstrap(Registry<Enchantment> registry) {
        for (Map.Entry<ResourceKey<Enchantment>, Enchantment> e : vanilla().entrySet()) {
            registry.register(e.getKey(), e.getValue());
        }
        for (ResourceKey<Enchantment> k : CURSES) registry.addToTag(EnchantmentTags.CURSE, k.location());
        for (ResourceKey<Enchantment> k : TREASURES) registry.addToTag(EnchantmentTags.TREASURE, k.location());
    }

    private static Map<ResourceKey<Enchantment>, Enchantment> build() {
        Map<ResourceKey<Enchantment>, Enchantment> m = new LinkedHashMap<>();
        def(m, PROTECTION, NONE, 10, 4, 1, 11, 12, 11, 1);
        def(m, FIRE_PROTECTION, NONE, 5, 4, 10, 8, 18, 8, 2);
        def(m, FEATHER_FALLING, NONE, 5, 4, 5, 6, 11, 6, 2);
        def(m, BLAST_PROTECTION, NONE, 2, 4, 5, 8, 13, 8, 4);
        def(m, PROJECTILE_PROTECTION, NONE, 5, 4, 3, 6, 9, 6, 2);
        def(m, RESPIRATION, NONE, 2, 3, 10, 10, 40, 10, 4);
        def(m, AQUA_AFFINITY, NONE, 2, 1, 1, 0, 41, 0, 4);
        def(m, THORNS, NONE, 1, 3, 10, 20, 60, 20, 8);
        def(m, DEPTH_STRIDER, NONE, 2, 3, 10, 10, 25, 10, 4);
        def(m, FROST_WALKER, NONE, 2, 2, 10, 10, 25, 10, 4);
        def(m, BINDING_CURSE, NONE, 1, 1, 25, 0, 50, 0, 8);
        def(m, SOUL_SPEED, NONE, 1, 3, 10, 10, 25, 10, 8);
        def(m, SWIFT_SNEAK, NONE, 1, 3, 25, 25, 75, 25, 8);
        m.put(SHARPNESS, new Enchantment(name(SHARPNESS), SHARP_WEAPON, SWORD, 10, 5, new Cost(1, 11), new Cost(21, 11), 1,
                LevelBasedValue.perLevel(1.0F, 0.5F), null));
        def(m, SMITE, SHARP_WEAPON, SWORD, 5, 5, 5, 8, 25, 8, 2);
        def(m, BANE_OF_ARTHROPODS, SHARP_WEAPON, SWORD, 5, 5, 5, 8, 25, 8, 2);
        def(m, KNOCKBACK, SWORD, 5, 2, 5, 20, 55, 20, 2);
        def(m, FIRE_ASPECT, SWORD, 2, 2, 10, 20, 60, 20, 4);
        def(m, LOOTING, SWORD, 2, 3, 15, 9, 65, 9, 4);
        def(m, SWEEPING_EDGE, SWORD, 2, 3, 5, 9, 20, 9, 4);
        def(m, EFFICIENCY, MINING, 10, 5, 1, 10, 51, 10, 1);
        def(m, SILK_TOUCH, MINING, 1, 1, 15, 0, 65, 0, 8);
        m.put(UNBREAKING, new Enchantment(name(UNBREAKING), DURABILITY, null, 5, 3, new Cost(5, 8), new Cost(55, 8), 2,
                null, level -> (float) level / (float) (level + 1)));
        def(m, FORTUNE, MINING, 2, 3, 15, 9, 65, 9, 4);
        def(m, POWER, NONE, 10, 5, 1, 10, 16, 10, 1);
        def(m, PUNCH, NONE, 2, 2, 12, 20, 37, 20, 4);
        def(m, FLAME, NONE, 2, 1, 20, 0, 50, 0, 4);
        def(m, INFINITY, NONE, 1, 1, 20, 0, 50, 0, 8);
        def(m, LUCK_OF_THE_SEA, NONE, 2, 3, 15, 9, 65, 9, 4);
        def(m, LURE, NONE, 2, 3, 15, 9, 65, 9, 4);
        def(m, LOYALTY, NONE, 5, 3, 12, 7, 50, 0, 2);
        def(m, IMPALING, NONE, 2, 5, 1, 8, 21, 8, 4);
        def(m, RIPTIDE, NONE, 2, 3, 17, 7, 50, 0, 4);
        def(m, CHANNELING, NONE, 1, 1, 25, 0, 50, 0, 8);
        def(m, MULTISHOT, NONE, 2, 1, 20, 0, 50, 0, 4);
        def(m, QUICK_CHARGE, NONE, 5, 3, 12, 20, 50, 0, 2);
        def(m, PIERCING, NONE, 10, 4, 1, 10, 50, 0, 1);
        def(m, DENSITY, NONE, 5, 5, 5, 8, 25, 8, 2);
        def(m, BREACH, NONE, 2, 4, 15, 9, 65, 9, 4);
        def(m, WIND_BURST, NONE, 2, 3, 15, 9, 65, 9, 4);
        def(m, MENDING, DURABILITY, 2, 1, 25, 25, 75, 25, 4);
        def(m, VANISHING_CURSE, DURABILITY, 1, 1, 25, 0, 50, 0, 8);

        exclusiveSet(m, List.of(PROTECTION, FIRE_PROTECTION, BLAST_PROTECTION, PROJECTILE_PROTECTION));
        exclusiveSet(m, List.of(SHARPNESS, SMITE, BANE_OF_ARTHROPODS, IMPALING, DENSITY, BREACH));
        exclusiveSet(m, List.of(SILK_TOUCH, FORTUNE));
        exclusiveSet(m, List.of(INFINITY, MENDING));
        exclusiveSet(m, List.of(MULTISHOT, PIERCING));
        exclusiveSet(m, List.of(FROST_WALKER, DEPTH_STRIDER));
        Enchantment.exclusive(m.get(RIPTIDE), m.get(LOYALTY));
        Enchantment.exclusive(m.get(RIPTIDE), m.get(CHANNELING));
        return m;
    }

    private static Component name(ResourceKey<Enchantment> key) {
        return Component.translatable("enchantment.minecraft." + key.location().getPath());
    }

    private static void def(Map<ResourceKey<Enchantment>, Enchantment> m, ResourceKey<Enchantment> key, Predicate<ItemStack> items,
                            int weight, int maxLevel, int minBase, int minPerLevel, int maxBase, int maxPerLevel, int anvilCost) {
        def(m, key, items, null, weight, maxLevel, minBase, minPerLevel, maxBase, maxPerLevel, anvilCost);
    }

    private static void def(Map<ResourceKey<Enchantment>, Enchantment> m, ResourceKey<Enchantment> key, Predicate<ItemStack> items,
                            Predicate<ItemStack> primary, int weight, int maxLevel, int minBase, int minPerLevel, int maxBase,
                            int maxPerLevel, int anvilCost) {
        m.put(key, new Enchantment(name(key), items, primary, weight, maxLevel, new Cost(minBase, minPerLevel),
                new Cost(maxBase, maxPerLevel), anvilCost, null, null));
    }

    private static void exclusiveSet(Map<ResourceKey<Enchantment>, Enchantment> m, List<ResourceKey<Enchantment>> keys) {
        Set<ResourceKey<Enchantment>> set = new LinkedHashSet<>(keys);
        for (ResourceKey<Enchantment> a : set) {
            for (ResourceKey<Enchantment> b : set) {
                if (a != b) Enchantment.exclusive(m.get(a), m.get(b));
            }
        }
    }
}
