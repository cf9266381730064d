/*
 * Tests the Dreamcatcher's sweet_dreams ability with a red bed whose foot is at the origin and
 * whose head is north of it. sleep sets the level, places the bed, sets night, spawns a zombie and
 * asserts that sleeping starts. wake lowers health and food, sleeps for some ticks and reports
 * health, food and saturation on waking. bedSurvives tries to break both halves, then sets off a
 * TNT-strength blast at the origin.
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.DreamcatcherItem.*;
import static it.hurts.sskirillss.relics.utils.RelicsStandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DreamcatcherTest {
    TestWorld w = new TestWorld();
    ItemStack s = w.wear(ModItems.DREAMCATCHER.get(), "charm");
    ServerPlayer p = w.player;
    BlockPos f = BlockPos.ZERO, h = f.north();

    void sleep(int lv) {
        setAbilityLevel(s, sweet_dreams, lv);
        var b = Blocks.RED_BED.defaultBlockState();
        w.level.setBlockAndUpdate(f, b);
        w.level.setBlockAndUpdate(h, b.setValue(BedBlock.PART, BedPart.HEAD));
        // 13000 is night, when sleeping is allowed.
        w.level.setDayTime(13000);
        w.level.addFreshEntity(new Zombie(w.level));
        // Sleep must start even with the zombie present.
        assertTrue(p.startSleepInBed(f).isEmpty());
    }

    boolean bedSurvives() {
        // The non-short-circuit | tries both halves even if the first one breaks.
        boolean broke = p.gameMode.destroyBlock(f) | p.gameMode.destroyBlock(h);
        w.level.explode(null, 0, 0, 0, 3, Level.ExplosionInteraction.TNT);
        return !broke && !w.level.getBlockState(f).isAir() && !w.level.getBlockState(h).isAir();
    }

    @Test
    void sleepsThroughDamage() {
        sleep(0);
        p.hurt(p.damageSources().generic(), 4);
        // Asleep, even at level 0, a generic 4 leaves health at 20.
        assertEquals(20, p.getHealth());
    }

    List<Float> wake(int lv, int ticks) {
        var fd = p.getFoodData();
        sleep(lv);
        p.setHealth(5);
        fd.setFoodLevel(5);
        fd.setSaturation(5);
        w.tick(ticks);
        p.stopSleepInBed(false, true);
        return List.of(p.getHealth(), (float) fd.getFoodLevel(), fd.getSaturationLevel());
    }

    @Test
    void onlyALastingSleepRefills() {
        assertEquals(List.of(5f, 5f, 5f), wake(2, 100));
        assertEquals(List.of(5f, 5f, 5f), wake(3, 0));
        // Level 2 after 100 ticks and level 3 woken at once change nothing. Only level 3 after 100
        // ticks refills all three to 20.
        assertEquals(List.of(20f, 20f, 20f), wake(3, 100));
    }

    @Test
    void bedProtected() {
        for (int lv : new int[]{0, 5}) {
            sleep(lv);
            assertTrue(bedSurvives());
            p.stopSleepInBed(true, true);
            // During sleep the bed always survives; after waking it survives only when the level
            // is above 0.
            assertEquals(lv > 0, bedSurvives());
        }
    }

    @Test
    void deathThatIsCancelledTakesNothing() {
        sleep(3);
        p.stopSleepInBed(true, true);
        // This listener cancels the wearer's death, so the stocked inventory must stay full.
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent e) -> e.setCanceled(e.getEntity() == p));
        var inv = p.getInventory();
        for (var l : List.of(inv.items, inv.armor, inv.offhand))
            for (int i = 0; i < l.size(); i++) l.set(i, new ItemStack(Items.BOOK));
        p.hurt(p.damageSources().generic(), 100);
        for (var l : List.of(inv.items, inv.armor, inv.offhand)) assertTrue(l.stream().noneMatch(ItemStack::isEmpty));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void keptOnDeath(boolean spawn) {
        // A Spark is worn as well, to check whether it is kept.
        w.wear(ModItems.SPARK.get(), "ring");
        sleep(3);
        w.tick(100);
        p.stopSleepInBed(true, true);
        // When spawn is false, the bed's foot is broken before death.
        if (!spawn) p.gameMode.destroyBlock(f);
        var inv = p.getInventory();
        for (var l : List.of(inv.items, inv.armor, inv.offhand))
            for (int i = 0; i < l.size(); i++) l.set(i, new ItemStack(Items.BOOK, i + 1));
        p.hurt(p.damageSources().generic(), 100);
        inv = p.respawn().getInventory();
        int kept = 0;
        for (var l : List.of(inv.items, inv.armor, inv.offhand))
            for (int i = 0; i < l.size(); i++)
                if (!l.get(i).isEmpty()) {
                    assertEquals(i + 1, l.get(i).getCount());
                    kept++;
                }
        // With the bed, some but not all 41 slots (36 + 4 + 1) come back; without it, none do.
        assertTrue(spawn ? kept > 0 && kept < 41 : kept == 0);
        assertEquals(spawn, !findItem(inv.player, ModItems.SPARK.get()).isEmpty());
        // Dreamcatcher experience ends at 30 with the bed and 10 without.
        assertEquals(spawn ? 30 : 10, getRelicData(findDreamcatcher(inv.player)).getLevelingData().getExperience());
    }
}
