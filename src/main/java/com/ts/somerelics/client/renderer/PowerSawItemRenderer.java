/*
 * Provides the GeckoLib renderer for the power saw item.
 */
package com.ts.somerelics.client.renderer;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.item.PowerSawItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class PowerSawItemRenderer extends GeoItemRenderer<PowerSawItem> {
    public PowerSawItemRenderer() {
        // DefaultedItemGeoModel derives the model, texture and animation paths from the one
        // somerelics:power_saw id.
        super(new DefaultedItemGeoModel<>(ResourceLocation.fromNamespaceAndPath(Somerelics.MOD_ID, "power_saw")));
    }
}
