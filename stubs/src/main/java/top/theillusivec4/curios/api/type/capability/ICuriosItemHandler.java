// Stand-in for Curios API (top.theillusivec4.curios, 1.21.1): type.capability.ICuriosItemHandler (see README: stubs/).
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Exposes a wearer's slot handlers by identifier, plus item lookups.
 */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<SlotResult> findFirstCurio(Item item);

    List<SlotResult> findCurios(Item item);
}
