// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.Enchantments (see README: stubs/).
package net.minecraft.world.item.enchantment;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment.Cost;

public class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");

    private static final Predicate<ItemStack> DURABILITY = s -> s.getMaxDamage() > 0;

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(path));
    }

    public static void bootstrap(Registry<Enchantment> registry) {
        // Protection and binding curse accept no item in this stub; in the game they go on armor
        // and wearable items.
        registry.register(PROTECTION, new Enchantment(s -> false, 10, 4, new Cost(1, 11), new Cost(12, 11), null, null));
        registry.register(BINDING_CURSE, new Enchantment(s -> false, 1, 1, new Cost(25, 0), new Cost(50, 0), null, null));
        registry.register(SHARPNESS, new Enchantment(s -> s.getItem() instanceof SwordItem || s.getItem() instanceof AxeItem, 10, 5,
                new Cost(1, 11), new Cost(21, 11), level -> 1.0F + 0.5F * (level - 1), null));
        registry.register(UNBREAKING, new Enchantment(DURABILITY, 5, 3, new Cost(5, 8), new Cost(55, 8),
                null, level -> (float) level / (float) (level + 1)));
        registry.register(MENDING, new Enchantment(DURABILITY, 2, 1, new Cost(25, 25), new Cost(75, 25), null, null));
        registry.register(VANISHING_CURSE, new Enchantment(DURABILITY, 1, 1, new Cost(25, 0), new Cost(50, 0), null, null));
        for (ResourceKey<Enchantment> k : List.of(BINDING_CURSE, VANISHING_CURSE)) registry.addToTag(EnchantmentTags.CURSE, k.location());
        for (ResourceKey<Enchantment> k : List.of(BINDING_CURSE, VANISHING_CURSE, MENDING)) registry.addToTag(EnchantmentTags.TREASURE, k.location());
    }
}
