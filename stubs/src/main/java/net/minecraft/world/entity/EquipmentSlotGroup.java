// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.EquipmentSlotGroup (see README: stubs/).
package net.minecraft.world.entity;

import java.util.function.Predicate;

/**
 * Only ANY and MAINHAND exist; Minecraft adds hand, armor, body groups.
 */
public enum EquipmentSlotGroup implements Predicate<EquipmentSlot> {
    ANY(slot -> true),
    MAINHAND(EquipmentSlot.MAINHAND);

    private final Predicate<EquipmentSlot> predicate;

    EquipmentSlotGroup(Predicate<EquipmentSlot> predicate) {
        this.predicate = predicate;
    }

    EquipmentSlotGroup(EquipmentSlot slot) {
        this(s -> s == slot);
    }

    @Override
    public boolean test(EquipmentSlot slot) {
        return predicate.test(slot);
    }
}
