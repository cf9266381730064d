/*
 * A server-to-client packet carrying an entity id and two mark flags, encoded as a varint followed
 * by two booleans. On the client each flag is mirrored as an entity tag that is either added or
 * removed. Because of this, every packet carries the full state instead of a change, and a false
 * flag clears a tag left from earlier. The client looks the entity up by id, and does nothing if
 * that entity is not loaded there.
 */
package com.ts.somerelics.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncEntityMarksPayload(int entityId, boolean hasRapier, boolean hasSpark) implements CustomPacketPayload {
    public static final Type<SyncEntityMarksPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("somerelics", "sync_entity_marks")
    );

    /**
     * The order of the fields here is the wire order, and the reading side decodes with this same
     * codec, so both stay in step.
     */
    public static final StreamCodec<ByteBuf, SyncEntityMarksPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncEntityMarksPayload::entityId,
            ByteBufCodecs.BOOL, SyncEntityMarksPayload::hasRapier,
            ByteBufCodecs.BOOL, SyncEntityMarksPayload::hasSpark,
            SyncEntityMarksPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final SyncEntityMarksPayload data, final IPayloadContext context) {
        // The tag updates run on the main thread through enqueueWork, not on the network thread.
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientHandler.applyMarks(data);
            }
        });
    }

    // 客户端处理逻辑隔离
    private static class ClientHandler {
        private static void applyMarks(SyncEntityMarksPayload data) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) return;

            // This returns null when the client has not loaded that entity; the update is then
            // dropped, and later tracking sends a fresh packet if any mark exists.
            Entity entity = mc.level.getEntity(data.entityId());
            if (entity != null) {
                // 在客户端用实体标签(Tag)作为视觉标记
                if (data.hasRapier()) {
                    entity.addTag("somerelics:client_rapier");
                } else {
                    entity.removeTag("somerelics:client_rapier");
                }

                if (data.hasSpark()) {
                    entity.addTag("somerelics:client_spark");
                } else {
                    entity.removeTag("somerelics:client_spark");
                }
            }
        }
    }
}
