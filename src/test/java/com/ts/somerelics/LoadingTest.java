/*
 * Constructs one TestWorld, then checks what the mod has registered. It expects exactly 19 items,
 * each with an item model JSON on the classpath, and 24 data components, each present in the
 * vanilla registry. It checks the exact set of three network payload ids, and which event
 * subscriber classes sit on the "game" and "mod" buses.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.ShatteringRapierItem;
import com.ts.somerelics.item.SparkItem;
import com.ts.somerelics.network.EntityMarkSyncHelper;
import com.ts.somerelics.client.renderer.HudRenderer;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void theModRegistersItsItemsComponentsPayloadsAndSubscribers() {
        // The instance is discarded; the test relies only on what constructing it sets up in the
        // registries and loader.
        new TestWorld();
        Set<String> items = ModItems.ITEMS.getEntries().stream()
                .map(h -> BuiltInRegistries.ITEM.getKey(h.get()).toString()).collect(Collectors.toSet());
        assertEquals(19, items.size());
        assertTrue(items.contains("somerelics:the_void_of_chaos"));
        assertTrue(items.contains("somerelics:yinyang_pendant"));
        // substring(11) drops the 11-character "somerelics:" prefix, so
        // "somerelics:yinyang_pendant" maps to models/item/yinyang_pendant.json. The id is the
        // failure message, naming the item without a model.
        items.forEach(id -> assertNotNull(LoadingTest.class.getResource("/assets/somerelics/models/item/" + id.substring(11) + ".json"), id));

        assertEquals(24, ModDataComponents.REGISTRAR.getEntries().size());
        ModDataComponents.REGISTRAR.getEntries().forEach(h ->
                assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(h.getId()), h.getId().toString()));

        // Set equality, so any extra or missing payload id fails.
        assertEquals(Set.of(ResourceLocation.parse("somerelics:totem"), ResourceLocation.parse("somerelics:fate_totem"),
                ResourceLocation.parse("somerelics:sync_entity_marks")), StandInLoader.payloads().keySet());

        List<Class<?>> game = StandInLoader.subscribers().get("game");
        List<Class<?>> mod = StandInLoader.subscribers().get("mod");
        assertTrue(game.containsAll(List.of(Somerelics.SomerelicsEvent.class, SparkItem.SparkEvent.class,
                ShatteringRapierItem.ShatteringRapierEvent.class, EntityMarkSyncHelper.class)));
        assertTrue(mod.contains(HudRenderer.class));
        // Guards against cross-registration: HudRenderer must not be on the game bus, and
        // SparkEvent must not be on the mod bus.
        assertTrue(!game.contains(HudRenderer.class) && !mod.contains(SparkItem.SparkEvent.class));
    }
}
