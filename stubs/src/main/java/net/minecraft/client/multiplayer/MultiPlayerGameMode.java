// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.MultiPlayerGameMode (see README: stubs/).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** The local player's game mode, read from the local player (creative/spectator cannot be hurt). */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Survival or adventure: the HUD shows health-related bars. */
    public boolean canHurtPlayer() {
        Player player = minecraft.player;
        return player == null || !(player.isCreative() || player.isSpectator());
    }
}
