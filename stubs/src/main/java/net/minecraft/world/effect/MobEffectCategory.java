// Stand-in for Minecraft 1.21.1's net.minecraft.world.effect.MobEffectCategory (see README: stubs/).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
