// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.BookItem (see README: stubs/).
package net.minecraft.world.item;

public class BookItem extends Item {
    public BookItem(Properties properties) {
        super(properties);
    }

    @Override
    public int getEnchantmentValue() {
        return 1;
    }
}
