/*
 * Tests the gift of creation charm. setup builds a fresh world, equips the relic and sets its
 * "world" ability level and charge count. It then clears sent packets and ticks twice. Tests then
 * deal lethal damage, wait out the charge timer or read the tooltip and bar. left() gives the
 * ticks remaining until the "next_charge" cooldown target.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.TheGiftOfCreationItem;
import com.ts.somerelics.network.TotemPayload;
import com.ts.somerelics.util.DataManager;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import java.util.ArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class TheGiftOfCreationTest {
    TestWorld w; ItemStack s; TheGiftOfCreationItem r;

    void setup(int level, int charges) {
        w = new TestWorld();
        s = w.wear(ModItems.THE_GIFT_OF_CREATION.get(), "charm");
        r = (TheGiftOfCreationItem) s.getItem();
        RelicsStandIn.setAbilityLevel(s, "world", level);
        TheGiftOfCreationItem.setCharges(s, charges);
        // Clearing here makes index 0 of SENT the packet from this test's own lethal hit.
        PacketDistributor.SENT.clear();
        w.player.getFoodData().setFoodLevel(17);
        w.tick(2);
    }

    double stat(String id) { return r.getStatValue(w.player, s, "world", id); }
    long left() { return DataManager.getCustomCooldownTarget(s, "next_charge") - w.level.getGameTime(); }
    double xp() { return RelicsStandIn.getRelicData(s).getLevelingData().getExperience(); }
    int charges() { return TheGiftOfCreationItem.getCharges(s); }
    void kill() { w.player.hurt(w.player.damageSources().generic(), 100f); }

    @Test
    void reboundOnALethalHit() {
        setup(5, 3);
        kill();
        // The lethal hit is cancelled at the cost of one charge.
        assertEquals(2, charges());
        // The player is brought back to 70% of the 20 max health.
        assertEquals(20f * 0.7f, w.player.getHealth(), 1e-4);
        assertEquals(60, w.player.invulnerableTime);
        // substring(17) strips the 17-character "effect.minecraft." prefix, leaving the effect
        // name and its amplifier.
        assertEquals("[regeneration 1, resistance 3, fire_resistance 0]", w.player.getActiveEffects().stream()
                .map(e -> e.getDescriptionId().substring(17) + " " + e.getAmplifier()).toList().toString());
        // A new charge timer starts, somewhere between min_time and max_time seconds.
        assertTrue(left() >= (long) (stat("min_time") * 20) && left() <= stat("max_time") * 20);
        ItemStack sent = ((TotemPayload) PacketDistributor.SENT.get(0).decoded()).stack();
        // The decoded payload carries this relic's stack, which the client plays as an item
        // activation.
        assertTrue(sent.is(r) && Minecraft.getInstance().gameRenderer.itemActivations.contains(sent));
    }

    @Test
    void chargeTimerAndCap() {
        setup(0, 0);
        // Two setup ticks have already passed, so the timer can read up to 2 below min_time × 20.
        assertTrue(left() > stat("min_time") * 20 - 2 && left() <= stat("max_time") * 20);
        w.tick((int) left() - 1);
        assertEquals(0, charges());
        w.tick(1);
        // The charge lands exactly on the target tick, not a tick before.
        assertEquals(1, charges());
        w.tick((int) (stat("max_time") * 20) + 20);
        // At ability level 0 the cap is one charge, so a whole further max interval adds nothing.
        assertEquals(1, charges());
        var tip = new ArrayList<Component>();
        r.appendHoverText(s, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        assertEquals("Charges: 1 / 1", tip.get(0).getString());
        // With the charge at its cap, the bar is vanilla's full width of 13.
        assertEquals(13, r.getBarWidth(s));
    }

    @Test
    void resonanceHeal() {
        // Runs levels 3 and 2. Only level 3 heals, by 2 charges × 20 × heal_ratio / 100 over 20
        // ticks.
        for (int level = 3; level > 1; level--) {
            setup(level, 2);
            w.player.setHealth(10f);
            double xp = xp();
            w.tick(20);
            assertEquals(level == 3 ? 10f + 20f * 2 * (float) stat("heal_ratio") / 100f : 10f, w.player.getHealth(), 1e-4);
            // Experience rises by 2 with the heal and by 1 without it.
            assertEquals(xp + (level == 3 ? 2 : 1), xp());
        }
    }

    @Test
    void lethalHitWithoutChargeOrRank5() {
        // Runs levels 5 and 3. Level 5 has no charges, and level 3 has a charge but lacks the rank
        // that saves. Both deaths happen and no packet is sent.
        for (int level = 5; level > 2; level -= 2) {
            setup(level, level == 5 ? 0 : 1);
            kill();
            assertTrue(w.player.isDeadOrDying() && PacketDistributor.SENT.isEmpty());
        }
    }
}
