// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): SlotContext (see README: stubs/).
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
    public SlotContext(String identifier, LivingEntity entity, int index) {
        this(identifier, entity, index, false, true);
    }
}
