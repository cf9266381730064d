// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache (see README: stubs/).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class ServerChunkCache {
    private final ServerLevel level;

    public final List<Broadcast> broadcasts = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public void broadcast(Entity entity, Packet<?> packet) {
        broadcasts.add(new Broadcast(entity, packet, false));
    }

    public record Broadcast(Entity entity, Packet<?> packet, boolean alsoToSelf) {
    }
}
