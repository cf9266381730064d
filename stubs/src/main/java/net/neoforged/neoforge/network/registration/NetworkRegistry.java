// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry (see README: stubs/).
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    public enum Direction {
        TO_CLIENT,
        TO_SERVER
    }

    public record Registration<T extends CustomPacketPayload>(
            String modId,
            String version,
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            Direction direction) {
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    static synchronized void register(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (PAYLOADS.containsKey(id)) {
            throw new IllegalStateException("Payload " + id + " is already registered");
        }
        PAYLOADS.put(id, registration);
    }

    @Nullable
    public static synchronized Registration<?> get(ResourceLocation id) {
        return PAYLOADS.get(id);
    }

    public static synchronized Map<ResourceLocation, Registration<?>> payloads() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(PAYLOADS));
    }
}
