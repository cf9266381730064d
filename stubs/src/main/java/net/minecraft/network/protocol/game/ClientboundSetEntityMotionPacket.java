// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket (see README: stubs/).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetEntityMotionPacket(int id, double xa, double ya, double za) implements Packet<ClientGamePacketListener> {
    /**
     * Kept raw; Minecraft clamps each to ±3.9 and scales by 8000.
     */
    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.getId(), entity.getDeltaMovement().x, entity.getDeltaMovement().y, entity.getDeltaMovement().z); }
}
