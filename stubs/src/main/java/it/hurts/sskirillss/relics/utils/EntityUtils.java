// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.utils.EntityUtils (see README: stubs/).
package it.hurts.sskirillss.relics.utils;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class EntityUtils {
    private EntityUtils() {
    }

    public static ItemStack findEquippedCurio(LivingEntity entity, Item item) {
        if (entity == null) return ItemStack.EMPTY;
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.findFirstCurio(item))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }

    public static void resetAttribute(LivingEntity entity, Holder<Attribute> attribute, float value, AttributeModifier.Operation operation, ResourceLocation id) {
        AttributeInstance instance = entity == null ? null : entity.getAttribute(attribute);
        if (instance == null) return;
        instance.removeModifier(id);
        instance.addPermanentModifier(new AttributeModifier(id, value, operation));
    }

    public static void removeAttribute(LivingEntity entity, Holder<Attribute> attribute, AttributeModifier.Operation operation, ResourceLocation id) {
        AttributeInstance instance = entity == null ? null : entity.getAttribute(attribute);
        if (instance == null) return;
        instance.removeModifier(id);
    }
}
