// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.block.model.ItemOverrides (see README: stubs/).
package net.minecraft.client.renderer.block.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
    private final List<BakedOverride> overrides;

    protected ItemOverrides() {
        this(List.of());
    }

    public ItemOverrides(List<BakedOverride> overrides) {
        this.overrides = overrides;
    }

    public record BakedOverride(Map<ResourceLocation, Float> predicates, BakedModel model) {
    }

    public BakedModel resolve(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        for (int i = overrides.size() - 1; i >= 0; i--) {
            BakedOverride override = overrides.get(i);
            if (override.predicates().entrySet().stream().allMatch(p -> {
                ItemPropertyFunction property = ItemProperties.getProperty(stack, p.getKey());
                return property != null && property.call(stack, level, entity, seed) >= p.getValue();
            })) {
                return override.model();
            }
        }
        return model;
    }
}
