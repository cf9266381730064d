// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): type.capability.ICurio (see README: stubs/).
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

public interface ICurio {
    ItemStack getStack();

    enum DropRule {
        DEFAULT,
        ALWAYS_DROP,
        ALWAYS_KEEP,

        DESTROY
    }
}
