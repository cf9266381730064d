/*
 * Tells clients whether a living entity carries either of two persistent-data marks by sending
 * SyncEntityMarksPayload with the entity id and two flags. There are two paths. syncToTracking is
 * called after a server-side change and reaches every tracking player plus the entity itself. The
 * StartTracking handler covers players who only begin tracking later. The mark data stays on the
 * server, and clients receive only the booleans.
 */
package com.ts.somerelics.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "somerelics", bus = EventBusSubscriber.Bus.GAME)
public class EntityMarkSyncHelper {

    /**
     * 主动同步：当效果对实体打了标记时调用此方法。
     * @param target 刚刚被赋予了效果的实体
     */
    public static void syncToTracking(LivingEntity target) {
        // Only the server side sends anything; calls made on the client do nothing.
        if (target == null || target.level().isClientSide()) return;

        boolean hasRapier = target.getPersistentData().contains("somerelics:cumulative_damage");
        boolean hasSpark = target.getPersistentData().contains("somerelics:spark_data");

        // The packet goes out even when both flags are false, so removing a mark also clears the
        // client tags.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                target,
                new SyncEntityMarksPayload(target.getId(), hasRapier, hasSpark)
        );
    }

    /**
     * 被动同步：当玩家开始追踪某个生物时，
     * 若其身上有标记，立刻发一个包告诉他。
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only living targets, and only server-side players, are considered.
        if (event.getTarget() instanceof LivingEntity target && event.getEntity() instanceof ServerPlayer player) {
            boolean hasRapier = target.getPersistentData().contains("somerelics:cumulative_damage");
            boolean hasSpark = target.getPersistentData().contains("somerelics:spark_data");

            // 如果有效果，马上打包发给刚看到它的玩家
            if (hasRapier || hasSpark) {
                PacketDistributor.sendToPlayer(player,
                        new SyncEntityMarksPayload(target.getId(), hasRapier, hasSpark)
                );
            }
        }
    }
}
