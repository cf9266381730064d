/*
 * Creates the deferred register for recipe serializers in the somerelics namespace and attaches it
 * to an event bus.
 */
package com.ts.somerelics.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "somerelics");

    public static void register(IEventBus eventBus) {
        // Hooks the register onto the bus, so its entries are added when the registry event fires.
        // It must be given the mod bus before registration happens.
        SERIALIZERS.register(eventBus);
    }
}
