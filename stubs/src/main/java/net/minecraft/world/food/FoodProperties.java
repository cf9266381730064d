// Stand-in for Minecraft 1.21.1's net.minecraft.world.food.FoodProperties (see README: stubs/).
package net.minecraft.world.food;

/**
 * Minecraft's record also has eating time, effects and more.
 */
public record FoodProperties(int nutrition, float saturation) {
}
