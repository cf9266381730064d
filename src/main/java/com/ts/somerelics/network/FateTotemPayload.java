/*
 * A server-to-client packet carrying a single int, encoded as a varint. The client uses it to play
 * the item-activation animation with a fate item that shows that number. handle defers the work to
 * the main thread. ClientHandler builds a stack used only for display, setting FATE_COUNT to the
 * number and FATE_STATIC to true, and passes it to the game renderer.
 */
package com.ts.somerelics.network;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record FateTotemPayload(int number) implements CustomPacketPayload {
    public static final Type<FateTotemPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("somerelics", "fate_totem"));

    // StreamCodec 管道，直接打包一个整数
    public static final StreamCodec<ByteBuf, FateTotemPayload> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(
            FateTotemPayload::new, FateTotemPayload::number
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    public static void handle(final FateTotemPayload data, final IPayloadContext context) {
        // enqueueWork runs the lambda on the main game thread, where renderer state may be
        // touched, rather than on the network thread.
        context.enqueueWork(() -> {
            // Checking the physical side means ClientHandler, and the client classes it uses, are
            // only reached on a client install.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientHandler.handleTotemAnimation(data.number());
            }
        });
    }

    // 客户端渲染逻辑隔离在内部类中，避免服务端加载客户端类
    private static class ClientHandler {
        private static void handleTotemAnimation(int number) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;

            // 1. 构造一个仅用于动画展示的物品
            ItemStack animStack = new ItemStack(ModItems.FATE.get());
            animStack.set(ModDataComponents.FATE_COUNT.get(), number);
            animStack.set(ModDataComponents.FATE_STATIC.get(), true);

            // 2. 交给渲染器播放物品激活动画
            mc.gameRenderer.displayItemActivation(animStack);
        }
    }
}
