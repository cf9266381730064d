// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.model.ModelManager with NeoForge's model events (see README: stubs/).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /**
     * An unknown location gives null here, unlike Minecraft, which returns the missing model.
     */
    public BakedModel getModel(ModelResourceLocation location) {
        return models.get(location);
    }

    public void bake(IEventBus modBus, Iterable<ResourceLocation> itemIds) {
        Set<ModelResourceLocation> locations = new LinkedHashSet<>();
        itemIds.forEach(id -> locations.add(ModelResourceLocation.inventory(id)));
        modBus.post(new ModelEvent.RegisterAdditional(locations));
        Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();
        locations.forEach(location -> baked.put(location, SimpleBakedModel.bake(location)));
        modBus.post(new ModelEvent.ModifyBakingResult(baked));
        models.clear();
        models.putAll(baked);
    }
}
