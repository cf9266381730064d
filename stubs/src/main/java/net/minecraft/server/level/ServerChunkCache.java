// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache (see README: stubs/).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class ServerChunkCache {
    public final List<Broadcast> broadcasts = new ArrayList<>();

    /**
     * Only records; Minecraft sends to players tracking the entity.
     */
    public void broadcast(Entity entity, Packet<?> packet) {
        broadcasts.add(new Broadcast(entity, packet));
    }

    public record Broadcast(Entity entity, Packet<?> packet) {
    }
}
