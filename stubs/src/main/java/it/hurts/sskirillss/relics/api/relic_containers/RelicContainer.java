// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relic_containers.RelicContainer (see README: stubs/).
package it.hurts.sskirillss.relics.api.relic_containers;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import java.util.List;

/** A place on an entity where relics can sit and be cast from (Curios slots, the inventory...). */
public interface RelicContainer {
    String getId();

    /** Every non-empty stack currently in this container, in a stable order (the very stacks, not copies). */
    List<ItemStack> gatherStacks(LivingEntity entity);

    /** True when this exact stack (identity) is in the container. */
    default boolean contains(LivingEntity entity, ItemStack stack) {
        if (entity == null || stack == null || stack.isEmpty()) return false;
        for (ItemStack s : gatherStacks(entity))
            if (s == stack) return true;
        return false;
    }
}
