// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket (see README: stubs/).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.LivingEntity;

public record ClientboundHurtAnimationPacket(int id, float yaw) implements Packet<ClientGamePacketListener> {
    public ClientboundHurtAnimationPacket(LivingEntity entity) { this(entity.getId(), entity.getHurtDir()); }
}
