// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.GameType (see README: stubs/).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public boolean isCreative() { return this == CREATIVE; }
}
