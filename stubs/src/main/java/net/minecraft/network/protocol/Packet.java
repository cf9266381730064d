// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.Packet (see README: stubs/).
// Vanilla packets here only record what they carry; a connection stand-in keeps the list of sent packets.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
