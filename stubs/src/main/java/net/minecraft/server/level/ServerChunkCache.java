// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache (see README: stubs/).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/** Only its packet broadcasting to the players tracking an entity is stood in for: it records them. */
public class ServerChunkCache {
    private final ServerLevel level;
    /** Every packet broadcast about an entity (to trackers, and to the entity itself if a player for ...AndSend). */
    public final List<Broadcast> broadcasts = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }

    public void broadcast(Entity entity, Packet<?> packet) {
        broadcasts.add(new Broadcast(entity, packet, false));
    }

    public void broadcastAndSend(Entity entity, Packet<?> packet) {
        broadcasts.add(new Broadcast(entity, packet, true));
    }

    public record Broadcast(Entity entity, Packet<?> packet, boolean alsoToSelf) {
    }
}
