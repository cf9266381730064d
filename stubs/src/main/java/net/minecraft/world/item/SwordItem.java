// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.SwordItem (see README: stubs/).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.world.item.component.Tool;

public class SwordItem extends Item {
    private final int enchantmentValue;

    public SwordItem(Properties properties, int enchantmentValue) {
        super(properties);
        this.enchantmentValue = enchantmentValue;
    }

    public static Tool createToolProperties() {
        // This tool has no rules, so every block mines at speed 1.0. Minecraft's sword adds rules
        // for cobweb and for sword-efficient blocks.
        return new Tool(List.of(), 1.0F, 2);
    }

    @Override
    public int getEnchantmentValue() {
        return enchantmentValue;
    }
}
