// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.crafting.RecipeSerializer (see README: stubs/).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
}
