// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.MultiPlayerGameMode (see README: stubs/).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Decided from the player here; Minecraft uses its own stored game type.
     */
    public boolean canHurtPlayer() {
        Player player = minecraft.player;
        return player == null || !(player.isCreative() || player.isSpectator());
    }
}
