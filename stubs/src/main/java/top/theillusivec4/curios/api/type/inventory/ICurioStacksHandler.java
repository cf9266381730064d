// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): type.inventory.ICurioStacksHandler (see README: stubs/).
package top.theillusivec4.curios.api.type.inventory;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Exposes one slot type's stacks, its size and the modifiers on its slot count.
 */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    String getIdentifier();

    int getSlots();

    int getBaseSlots();

    Map<ResourceLocation, AttributeModifier> getPermanentModifiers();

    void addTransientModifier(AttributeModifier modifier);

    void addPermanentModifier(AttributeModifier modifier);

    void removeModifier(ResourceLocation id);
}
