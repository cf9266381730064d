package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import top.theillusivec4.curios.CuriosStandIn;

/** The mod loaded as the host loads it (once per JVM), and a fresh stand-in server with one player. */
public final class TestWorld {
    static {
        // Because this is a static block, the mod loads once no matter how many TestWorld
        // instances the tests create.
        StandInLoader.load(Somerelics.class, Dist.CLIENT);
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(server, level, "Tester");

    public TestWorld() {
        level.addFreshEntity(player);
        // The server player is also set as the client player, so client-side code sees the same
        // entity.
        Minecraft.getInstance().player = player;
    }

    /** Equips a new stack of the item through the given Curios slot, as the Curios screen does. */
    public ItemStack wear(Item item, String slot) {
        ItemStack stack = new ItemStack(item);
        // A rejected equip fails the test here, rather than handing back a stack that is not worn.
        assertTrue(CuriosStandIn.equip(player, slot, stack), "could not equip " + item);
        return stack;
    }

    public void tick(int ticks) {
        server.tickServer(ticks);
    }
}
