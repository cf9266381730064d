// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket (see README: stubs/).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ClientboundBlockDestructionPacket(int id, BlockPos pos, int progress) implements Packet<ClientGamePacketListener> {
}
