// Stand-in for Minecraft 1.21.1's net.minecraft.client.DeltaTracker (see README: stubs/).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
