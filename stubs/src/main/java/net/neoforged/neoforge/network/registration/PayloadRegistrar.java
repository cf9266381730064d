// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar (see README: stubs/).
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String modId;
    private final String version;

    public PayloadRegistrar(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(new NetworkRegistry.Registration<>(modId, version, type, codec, handler, NetworkRegistry.Direction.TO_CLIENT));
        return this;
    }
}
