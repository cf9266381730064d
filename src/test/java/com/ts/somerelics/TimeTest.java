/*
 * Tests the time necklace and the infinite. Worn time gains one experience per 20 ticks and has a
 * max level of 1. Filling its experience makes it evolve into the infinite in the same slot. If
 * the infinite is already worn, the new one goes to the inventory, or is dropped when the
 * inventory is full. The infinite itself wraps back to level 0, and unequipping time clears its
 * experience.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;

import it.hurts.sskirillss.relics.api.relics.data.LevelingData;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.CuriosStandIn;

class TimeTest {
    private final TestWorld w = new TestWorld();

    private LevelingData lv(ItemStack s) {
        return RelicsStandIn.getRelicData(s).getLevelingData();
    }

    private ItemStack slot(String id) {
        // Reads the first stack of the named Curios slot, the place where the evolved item is
        // expected.
        return CuriosStandIn.inventory(w.player).getCurios().get(id).getStacks().getStackInSlot(0);
    }

    private void evolve(ItemStack time) {
        // One short of level 0's cost, so the next 20-tick gain of one completes the level.
        lv(time).setExperience(lv(time).getCost(0) - 1);
        w.tick(20);
        // The worn time stack is consumed on evolving.
        assertTrue(time.isEmpty());
    }

    @Test
    void timeEvolvesIntoTheInfiniteInItsSlot() {
        ItemStack time = w.wear(ModItems.TIME.get(), "necklace");
        w.tick(20);
        assertEquals(1.0, lv(time).getExperience());
        assertEquals(1, RelicsStandIn.getRelicData(time).calculateMaxLevel());
        evolve(time);
        assertTrue(slot("necklace").is(ModItems.THE_INFINITE.get()));
        // The new infinite starts at level 0.
        assertEquals(0, lv(slot("necklace")).getLevel());
    }

    @Test
    void withTheInfiniteWornTimeGoesToInventoryOrDropsAndUnequipClearsExperience() {
        w.wear(ModItems.THE_INFINITE.get(), "ring");
        evolve(w.wear(ModItems.TIME.get(), "necklace"));
        assertTrue(slot("necklace").isEmpty());
        // With an infinite already in the ring slot, the new one goes to the main inventory and
        // the necklace stays empty.
        assertTrue(w.player.getInventory().items.stream().anyMatch(s -> s.is(ModItems.THE_INFINITE.get())));
        while (w.player.getInventory().add(new ItemStack(Items.BOOK, 64))) ;
        evolve(w.wear(ModItems.TIME.get(), "necklace"));
        assertTrue(slot("necklace").isEmpty());
        // With a full inventory, exactly one infinite lies as a dropped item within 3 blocks of
        // the player.
        assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, w.player.getBoundingBox().inflate(3), e ->
                e.getName().getString().equals(new ItemStack(ModItems.THE_INFINITE.get()).getHoverName().getString())).size());

        ItemStack time = w.wear(ModItems.TIME.get(), "necklace");
        w.tick(20);
        assertEquals(1.0, lv(time).getExperience());
        CuriosStandIn.unequip(w.player, "necklace", 0);
        w.tick(1);
        // Unequipping resets the experience gained while worn.
        assertEquals(0.0, lv(time).getExperience());
    }

    @Test
    void theInfiniteCyclesBackToLevelZero() {
        ItemStack inf = w.wear(ModItems.THE_INFINITE.get(), "necklace");
        w.tick(20);
        assertEquals(1.0, lv(inf).getExperience());
        // Setting 59 means the next one-point gain reaches 60, and the test expects that to wrap
        // level, points and experience to zero.
        lv(inf).setExperience(59);
        w.tick(20);
        assertEquals(0, lv(inf).getLevel());
        assertEquals(0, lv(inf).getPoints());
        assertEquals(0.0, lv(inf).getExperience());
    }
}
