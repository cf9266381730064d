// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.Packet (see README: stubs/).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Empty here, unlike Minecraft's Packet, which declares type() and handle(listener).
 */
public interface Packet<T extends PacketListener> {
}
