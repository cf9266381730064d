// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): event.DropRulesEvent (see README: stubs/).
package top.theillusivec4.curios.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class DropRulesEvent extends LivingEvent {
    private final List<DropOverride> overrides = new ArrayList<>();

    public record DropOverride(Predicate<ItemStack> predicate, ICurio.DropRule dropRule) {
    }

    public DropRulesEvent(LivingEntity entity) {
        super(entity);
    }

    public void addOverride(Predicate<ItemStack> predicate, ICurio.DropRule dropRule) {
        overrides.add(new DropOverride(predicate, dropRule));
    }

    public List<DropOverride> getOverrides() {
        return Collections.unmodifiableList(overrides);
    }
}
