// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents (see README: stubs/).
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();
}
