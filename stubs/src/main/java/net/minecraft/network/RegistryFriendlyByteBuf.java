// Stand-in for Minecraft 1.21.1's net.minecraft.network.RegistryFriendlyByteBuf (see README: stubs/).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Holds no RegistryAccess, unlike the game's.
     */
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
