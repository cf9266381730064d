/*
 * Runs the mod from a plain main method. StandInLoader.load first initialises Somerelics for the
 * client dist. A server is then created with one player, named Steve, in its overworld, and
 * tickServer(20) advances it. Last, it prints what was registered: item registry keys, data
 * component ids, payload ids, and subscriber classes grouped by bus.
 */
package example;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * The host's part, and no more: loads Somerelics through the stand-in loader (as NeoForge would in a
 * single-player run), starts a stand-in server with one player, ticks it, and prints what the mod registered.
 */
public class RunSomerelics {
    public static void main(String[] args) {
        StandInLoader.load(Somerelics.class, Dist.CLIENT);

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, "Steve");
        level.addFreshEntity(player);
        // Makes the new player the client's local player. PowerSawItemClientHelper.isActionActive
        // reads this, and without it that helper always returns false.
        Minecraft.getInstance().player = player;
        server.tickServer(20);
        System.out.println("Ticked " + server.getTickCount() + " ticks with player " + player.getName().getString());

        System.out.println("Items:");
        // Each deferred entry is resolved with get() and looked up in the item registry, so the
        // line shows the namespaced key rather than the item object.
        ModItems.ITEMS.getEntries().forEach(item -> System.out.println("  " + BuiltInRegistries.ITEM.getKey(item.get())));
        System.out.println("Data components:");
        ModDataComponents.REGISTRAR.getEntries().forEach(type -> System.out.println("  " + type.getId()));
        System.out.println("Payload types:");
        StandInLoader.payloads().keySet().forEach(id -> System.out.println("  " + id));
        System.out.println("Subscribers:");
        // The outer map is keyed by bus, so each subscriber class prints once per bus it was
        // registered on.
        StandInLoader.subscribers().forEach((bus, classes) ->
                classes.forEach(c -> System.out.println("  " + bus + " bus: " + c.getName())));
    }
}
