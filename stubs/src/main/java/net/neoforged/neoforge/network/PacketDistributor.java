// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor (see README: stubs/).
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public record SentPacket(ServerPlayer target, CustomPacketPayload payload, CustomPacketPayload decoded, boolean handledByClient) {
    }

    public static final List<SentPacket> SENT = Collections.synchronizedList(new ArrayList<>());

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload p : payloads) {
            send(player, p);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (entity.level().isClientSide()) {
            throw new IllegalStateException("Cannot send clientbound payloads from the client");
        }
        Set<ServerPlayer> targets = new LinkedHashSet<>();
        // Every server player in the level becomes a target here, whereas NeoForge sends only to
        // players tracking the entity.
        for (Player p : entity.level().players()) {
            if (p instanceof ServerPlayer sp && sp != entity) {
                targets.add(sp);
            }
        }
        if (entity instanceof ServerPlayer self) {
            targets.add(self);
        }
        for (ServerPlayer target : targets) {
            sendToPlayer(target, payload, payloads);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(ServerPlayer target, CustomPacketPayload payload) {
        // Nothing goes over a network: unlike NeoForge, the payload round-trips through its codec
        // and is logged in SENT, and it reaches its handler directly only for the local client
        // player.
        NetworkRegistry.Registration<?> reg = NetworkRegistry.get(payload.type().id());
        if (reg == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was sent but never registered");
        }
        if (reg.direction() != NetworkRegistry.Direction.TO_CLIENT) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to a client");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        CustomPacketPayload decoded;
        try {
            StreamCodec codec = reg.codec();
            codec.encode(buf, payload);
            decoded = (CustomPacketPayload) codec.decode(buf);
            if (buf.readableBytes() != 0) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
            }
        } finally {
            buf.release();
        }
        Player local = Minecraft.getInstance().player;
        boolean toLocalClient = FMLEnvironment.dist.isClient() && local != null
                && (local == target || local.getUUID().equals(target.getUUID()));
        SENT.add(new SentPacket(target, payload, decoded, toLocalClient));
        if (toLocalClient) {
            ((NetworkRegistry.Registration) reg).handler().handle(decoded, new ClientContext());
        }
    }

    private record ClientContext() implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once, where NeoForge queues it onto the main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
