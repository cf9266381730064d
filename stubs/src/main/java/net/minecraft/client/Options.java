// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options (see README: stubs/).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
