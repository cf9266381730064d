// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.TooltipFlag (see README: stubs/).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
