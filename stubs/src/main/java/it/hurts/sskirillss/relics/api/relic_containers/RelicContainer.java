// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relic_containers.RelicContainer (see README: stubs/).
package it.hurts.sskirillss.relics.api.relic_containers;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public interface RelicContainer {
    String getId();

    List<ItemStack> gatherStacks(LivingEntity entity);

    default boolean contains(LivingEntity entity, ItemStack stack) {
        if (entity == null || stack == null || stack.isEmpty()) return false;
        for (ItemStack s : gatherStacks(entity))
            if (s == stack) return true;
        return false;
    }
}
