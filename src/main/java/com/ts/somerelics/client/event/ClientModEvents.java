/*
 * Client-only setup on the mod bus. It gives the yin-yang pendant a "mode" model property that
 * follows its effective mode. It registers extra standalone models for the fate item's digits.
 * After baking, it wraps the fate inventory model in Numbered2DBakedModel, which picks a digit
 * overlay or a static model for each stack.
 */
package com.ts.somerelics.client.event;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.client.model.Numbered2DBakedModel;
import com.ts.somerelics.core.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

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
                            // Maps the mode index to a property value. For example, index 1 gives
                            // 0.0, 2 gives 0.5 and 3 gives 1.0. Stacks of any other item report
                            // 1.0.
                            return (relic.getEffectiveMode(entity, stack).getIndex() - 1) / 2.0F;
                        }
                        return 1.0F;
                    }
            );
        });
    }

    // 命运的数字模型: fate_1..9 为叠加的数字部件, fate_stable_0..9 为图腾动画用的静态模型
    private static ModelResourceLocation fateModel(String name) {
        // A standalone location loads assets/somerelics/models/item/<name> directly, with no
        // blockstate or inventory variant.
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(Somerelics.MOD_ID, "item/" + name));
    }

    @SubscribeEvent
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        // Registers 19 models: fate_1 to fate_9 (there is no fate_0) and fate_stable_0 to
        // fate_stable_9.
        for (int i = 0; i <= 9; i++) {
            if (i > 0) event.register(fateModel("fate_" + i));
            event.register(fateModel("fate_stable_" + i));
        }
    }

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        ModelResourceLocation fate = ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath(Somerelics.MOD_ID, "fate"));
        BakedModel base = models.get(fate);
        // If the fate model did not bake, the map is left untouched.
        if (base == null) return;
        List<BakedModel> parts = new ArrayList<>();
        List<BakedModel> stable = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            // parts index i-1 holds digit i, which matches the count-1 lookup in
            // Numbered2DBakedModel. A missing model gives a null entry, and the wrapper checks for
            // that.
            if (i > 0) parts.add(models.get(fateModel("fate_" + i)));
            stable.add(models.get(fateModel("fate_stable_" + i)));
        }
        models.put(fate, new Numbered2DBakedModel(base, parts, stable));
    }
}
