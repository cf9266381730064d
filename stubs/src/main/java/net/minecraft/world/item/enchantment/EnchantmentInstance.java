// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.enchantment.EnchantmentInstance (see README: stubs/).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

/**
 * Unlike Minecraft, Enchantments here registers six entries straight into a Registry, while the
 * real bootstrap fills a BootstrapContext and enchantments are loaded as data.
 */
public class EnchantmentInstance {
    public final Holder<Enchantment> enchantment;
    public final int level;

    public EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    public int getWeight() {
        return enchantment.value().getWeight();
    }
}
