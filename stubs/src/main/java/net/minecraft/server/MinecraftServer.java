// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer (see README: stubs/).
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final GameRules gameRules = new GameRules();
    private final RegistryAccess registryAccess;
    private int tickCount;

    public MinecraftServer() {
        this.registryAccess = new RegistryAccess();
        createLevel(Level.OVERWORLD);
    }

    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public RegistryAccess registryAccess() { return registryAccess; }

    public GameRules getGameRules() { return gameRules; }

    public int getTickCount() { return tickCount; }

    /**
     * Always queues until runAllTasks; Minecraft runs a task at once when called on the server
     * thread.
     */
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void tickServer(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tickCount++;
            for (ServerLevel level : new ArrayList<>(levels.values())) level.tick(() -> true);
            runAllTasks();
        }
    }

    public void runAllTasks() {
        while (true) {
            Runnable r;
            synchronized (tasks) {
                r = tasks.poll();
            }
            if (r == null) return;
            r.run();
        }
    }
}
