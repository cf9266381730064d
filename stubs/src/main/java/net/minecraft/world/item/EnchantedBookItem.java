// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.EnchantedBookItem (see README: stubs/).
package net.minecraft.world.item;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }
}
