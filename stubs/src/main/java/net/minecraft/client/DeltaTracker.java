// Stand-in for Minecraft 1.21.1's net.minecraft.client.DeltaTracker (see README: stubs/).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = fixed(0.0F);
    DeltaTracker ONE = fixed(1.0F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    static DeltaTracker fixed(float value) {
        return new DeltaTracker() {
            @Override
            public float getGameTimeDeltaTicks() {
                return value;
            }

            @Override
            public float getGameTimeDeltaPartialTick(boolean runsNormally) {
                return value;
            }

            @Override
            public float getRealtimeDeltaTicks() {
                return value;
            }
        };
    }
}
