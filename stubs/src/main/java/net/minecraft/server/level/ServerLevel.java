// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerLevel (see README: stubs/).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, new WorldData(server.registryAccess()));
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public GameRules getGameRules() { return server.getGameRules(); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public void setDayTime(long time) { data.dayTime = time; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : data.entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        // Every player starts tracking at once, ignoring distance; Minecraft starts tracking only
        // within the entity's tracking range.
        for (ServerPlayer p : players()) if (p != entity) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, entity));
        if (entity instanceof ServerPlayer self)
            for (Entity e : new ArrayList<>(data.entities)) if (e != self) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(self, e));
        return true;
    }

    public void tick(BooleanSupplier haveTime) {
        tickTime();
        for (Entity entity : new ArrayList<>(data.entities)) {
            if (entity.isRemoved()) continue;
            tickNonPassenger(entity);
        }
        data.entities.removeIf(Entity::isRemoved);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public void tickNonPassenger(Entity entity) {
        EntityTickEvent.Pre pre = new EntityTickEvent.Pre(entity);
        NeoForge.EVENT_BUS.post(pre);
        if (((ICancellableEvent) pre).isCanceled()) return;
        entity.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particles.add(new ParticleRecord(type, x, y, z, count, xDist, yDist, zDist, speed, true));
        // Counts all live players regardless of distance; Minecraft counts only the players in
        // range that the packet went to.
        return players().size();
    }

    @Override
    public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
