// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundSource (see README: stubs/).
package net.minecraft.sounds;

/**
 * Only two of Minecraft's sound categories.
 */
public enum SoundSource {
    BLOCKS, PLAYERS
}
