// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientLevel (see README: stubs/).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level mirrored) {
        super(mirrored, true);
    }
}
