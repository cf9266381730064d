// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.items.relics.base.RelicItem (see README: stubs/).
package it.hurts.sskirillss.relics.items.relics.base;

import it.hurts.sskirillss.relics.api.relic_containers.RelicContainer;
import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationContext;
import it.hurts.sskirillss.relics.api.relics.data.RelicData;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RelicItem extends Item {
    public static final DataComponentType<RelicData> RELIC_DATA = DataComponentType.<RelicData>builder().build();

    private RelicTemplate relicTemplate;

    public RelicItem() {
        this(new Item.Properties().stacksTo(1));
    }

    public RelicItem(Item.Properties properties) {
        super(properties);
    }

    public RelicTemplate constructDefaultRelicTemplate() {
        return RelicTemplate.builder().build();
    }

    public RelicTemplate getRelicTemplate() {
        if (relicTemplate == null) relicTemplate = constructDefaultRelicTemplate();
        return relicTemplate;
    }

    public RelicData getRelicData(LivingEntity entity, ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        RelicItem relic = stack.getItem() instanceof RelicItem r ? r : this;
        RelicData data = stack.get(RELIC_DATA);
        if (data != null && data.getBoundStack() == stack) return data;
        data = data == null ? new RelicData(relic.getRelicTemplate(), RelicsStandIn.RANDOM) : data.copy();
        data.bindTo(stack);
        stack.set(RELIC_DATA, data);
        return data;
    }

    public RelicContainer getDefaultContainer() {
        return RelicsRelicContainers.INVENTORY.get();
    }

    public void activateAbility(AbilityActivationContext context) {
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);
        if (level == null || level.isClientSide() || stack.isEmpty()) return;
        RelicData data = getRelicData(entity instanceof LivingEntity living ? living : null, stack);
        if (data != null) data.tickCooldowns();
    }
}
