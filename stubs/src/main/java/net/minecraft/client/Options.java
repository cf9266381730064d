// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options (see README: stubs/).
package net.minecraft.client;

/** Client options; only what the mod reads. */
public class Options {
    /** F1: the HUD is hidden. */
    public boolean hideGui;
}
