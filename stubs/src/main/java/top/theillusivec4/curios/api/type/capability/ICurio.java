// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): type.capability.ICurio (see README: stubs/).
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

/** Curio capability of a stack; here only its drop rules are used. */
public interface ICurio {
    ItemStack getStack();

    enum DropRule {
        /** Follow the game's rule: drop on death (unless keepInventory). */
        DEFAULT,
        ALWAYS_DROP,
        ALWAYS_KEEP,
        /** Removed from the slot and not dropped. */
        DESTROY
    }
}
