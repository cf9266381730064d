// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientLevel (see README: stubs/).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/**
 * The client's view of a level. In this single-process stand-in it shares the entities, blocks and
 * time of the server level it mirrors; only isClientSide() is true.
 */
public class ClientLevel extends Level {
    public ClientLevel(Level mirrored) {
        super(mirrored, true);
    }
}
