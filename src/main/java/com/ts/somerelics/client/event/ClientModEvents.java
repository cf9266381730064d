package com.ts.somerelics.client.event;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.core.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = Somerelics.MOD_ID,bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // 註冊物品模型的 mode 屬性，依當前模式切換外觀
        event.enqueueWork(() -> {
            ItemProperties.register(ModItems.YIN_YANG_PENDANT.get(),
                    ResourceLocation.fromNamespaceAndPath(Somerelics.MOD_ID, "mode"),
                    (stack, level, entity, seed) -> {
                        Item heldItem = stack.getItem();
                        if (heldItem instanceof com.ts.somerelics.item.YinYangPendantItem relic) {
                            return relic.getEffectiveMode(entity, stack).getIndex();
                        }
                        return 1.0F;
                    }
            );
        });
    }
}
