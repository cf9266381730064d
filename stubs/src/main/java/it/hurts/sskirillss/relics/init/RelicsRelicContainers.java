// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.init.RelicsRelicContainers (see README: stubs/).
package it.hurts.sskirillss.relics.init;

import it.hurts.sskirillss.relics.api.relic_containers.RelicContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class RelicsRelicContainers {
    private RelicsRelicContainers() {
    }

    private record Container(String id, java.util.function.Function<LivingEntity, List<ItemStack>> gatherer) implements RelicContainer {
        @Override
        public String getId() {
            return id;
        }

        @Override
        public List<ItemStack> gatherStacks(LivingEntity entity) {
            return entity == null ? List.of() : gatherer.apply(entity);
        }

        @Override
        public String toString() {
            return "RelicContainer[" + id + "]";
        }
    }

    private static final RelicContainer CURIOS_CONTAINER = new Container("curios", entity -> {
        List<ItemStack> out = new ArrayList<>();
        CuriosApi.getCuriosInventory(entity).ifPresent(inv -> {
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack s = handler.getStacks().getStackInSlot(i);
                    if (s != null && !s.isEmpty()) out.add(s);
                }
            }
        });
        return out;
    });

    private static final RelicContainer INVENTORY_CONTAINER = new Container("inventory", entity -> {
        List<ItemStack> out = new ArrayList<>();
        if (entity instanceof Player player) {
            for (ItemStack s : player.getInventory().items)
                if (s != null && !s.isEmpty()) out.add(s);
            ItemStack off = player.getOffhandItem();
            if (off != null && !off.isEmpty() && out.stream().noneMatch(s -> s == off)) out.add(off);
        }
        return out;
    });

    public static final Supplier<RelicContainer> CURIOS = () -> CURIOS_CONTAINER;
    public static final Supplier<RelicContainer> INVENTORY = () -> INVENTORY_CONTAINER;
}
