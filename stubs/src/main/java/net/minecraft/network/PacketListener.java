// Stand-in for Minecraft 1.21.1's net.minecraft.network.PacketListener (see README: stubs/).
package net.minecraft.network;

public interface PacketListener {
}
