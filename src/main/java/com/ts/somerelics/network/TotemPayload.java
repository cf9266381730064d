/*
 * A server-to-client packet carrying a whole ItemStack. On receipt the client plays the
 * item-activation animation with that stack. It uses ItemStack.STREAM_CODEC, which needs a
 * RegistryFriendlyByteBuf because it writes registry-backed item data; FateTotemPayload can use a
 * plain ByteBuf because it carries only an int.
 */
package com.ts.somerelics.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TotemPayload(ItemStack stack) implements CustomPacketPayload {
    public static final Type<TotemPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("somerelics", "totem"));

    // StreamCodec 管道，用来把物品跨网络传输
    public static final StreamCodec<RegistryFriendlyByteBuf, TotemPayload> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, TotemPayload::stack,
            TotemPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // 客户端收到包后的处理逻辑
    public static void handle(TotemPayload payload, IPayloadContext context) {
        // The work is deferred to the main thread, and the side check keeps ClientHandler from
        // being used unless the game is running on a client.
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientHandler.displayActivation(payload.stack());
            }
        });
    }

    private static class ClientHandler {
        private static void displayActivation(ItemStack stack) {
            Minecraft mc = Minecraft.getInstance();
            // The renderer is only used when it exists.
            if (mc.gameRenderer != null) {
                mc.gameRenderer.displayItemActivation(stack);
            }
        }
    }
}
