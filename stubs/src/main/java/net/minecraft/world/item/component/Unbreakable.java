// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.component.Unbreakable (see README: stubs/).
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
}
