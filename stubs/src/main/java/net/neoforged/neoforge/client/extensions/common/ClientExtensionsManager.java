// Stand-in for NeoForge's net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager (see README: stubs/).
package net.neoforged.neoforge.client.extensions.common;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    private static final Map<Item, IClientItemExtensions> ITEMS = new IdentityHashMap<>();

    private ClientExtensionsManager() {
    }

    public static synchronized IClientItemExtensions of(Item item) {
        IClientItemExtensions ext = ITEMS.get(item);
        if (ext == null) {
            List<IClientItemExtensions> given = new ArrayList<>();
            item.initializeClient(given::add);
            if (given.size() > 1) {
                throw new IllegalStateException("Item " + item + " registered more than one IClientItemExtensions");
            }
            ext = given.isEmpty() ? IClientItemExtensions.DEFAULT : given.get(0);
            ITEMS.put(item, ext);
        }
        return ext;
    }
}
