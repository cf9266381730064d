// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items (see README: stubs/).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new BookItem(new Item.Properties()));
    /**
     * Minecraft also gives the enchanted book default stored-enchantments and glint-override
     * components; this stub sets neither.
     */
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties()
            .stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties()
            .stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(new Item.Properties()
            .durability(1561).attributes(weapon(6.0, -2.4)).component(DataComponents.TOOL, SwordItem.createToolProperties()), 10));
    public static final Item NETHERITE_AXE = register("netherite_axe", new AxeItem(new Item.Properties()
            .durability(2031).fireResistant().attributes(weapon(9.0, -3.0)), 15));

    public static void bootstrap() {
    }

    private static ItemAttributeModifiers weapon(double attackDamage, double attackSpeed) {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, attackDamage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    private static <T extends Item> T register(String path, T item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
        return item;
    }
}
