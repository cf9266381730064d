// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.component.Unbreakable (see README: stubs/).
package net.minecraft.world.item.component;

/** The UNBREAKABLE component: a stack with it takes no durability damage. */
public record Unbreakable(boolean showInTooltip) {
    public Unbreakable withTooltip(boolean showInTooltip) {
        return new Unbreakable(showInTooltip);
    }
}
