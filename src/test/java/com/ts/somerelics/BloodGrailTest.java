/*
 * Tests the Blood Grail's feast ability tiers, with the grail worn in the charm slot of a
 * TestWorld player. hurt hits the wearer with generic damage, and attack hits a second player with
 * the wearer's attack. Both clear invulnerableTime first, so back-to-back hits all land. Expected
 * values come from the relic's own stats, so the tests check formulas rather than fixed numbers.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.BloodGrailItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BloodGrailTest {
    private final TestWorld w = new TestWorld();
    private final ItemStack s = w.wear(ModItems.BLOOD_GRAIL.get(), "charm");
    private final BloodGrailItem r = (BloodGrailItem) s.getItem();
    private final ServerPlayer foe = new ServerPlayer(w.server, w.level, "Foe");

    private float stat(String id) { return (float) r.getStatValue(w.player, s, "feast", id); }
    private double xp() { return RelicsStandIn.getRelicData(s).getLevelingData().getExperience(); }
    private int blood() { return BloodGrailItem.getBlood(s); }
    private float hp() { return w.player.getHealth(); }
    private boolean hurt(float a) { w.player.invulnerableTime = 0; return w.player.hurt(w.player.damageSources().generic(), a); }
    private void attack(float a) { foe.invulnerableTime = 0; foe.hurt(w.player.damageSources().playerAttack(w.player), a); }
    private void set(int b) { BloodGrailItem.setBlood(s, b); }
    /**
     * Ticks once, sets the level, then returns the pool size as 20 × blood_pool; for example, a
     * blood_pool of 0.5 gives 10.
     */
    private int level(int l) { w.tick(1); RelicsStandIn.setAbilityLevel(s, "feast", l); return (int) (20 * stat("blood_pool")); }

    @Test
    void feast() {
        level(1);
        hurt(10);
        attack(10);
        assertEquals(10f, hp());
        // A 10 taken and a 10 dealt each add (int)(10 × translation) blood. Health ending at 10
        // shows the taken hit was not absorbed at level 1.
        assertEquals(2 * (int) (10 * stat("translation")), blood());
        // The bar scales blood against the full pool over 13 pixels, rounded.
        assertEquals(Math.round(13f * blood() / (20f * stat("blood_pool"))), r.getBarWidth(s));
    }

    @Test
    void poolCapAndDeath() {
        int full = level(1);
        set(full - 1);
        // One short of full, a 16 hit refills the pool only up to its cap.
        hurt(16);
        assertEquals(full, blood());
        hurt(100);
        // A lethal hit empties the pool and hides the bar.
        assertEquals(0, blood());
        assertFalse(r.isBarVisible(s));
    }

    @Test
    void coffinChrysalis() {
        level(2);
        set(3);
        // At level 2, blood absorbs the hit: hurt returns false and 2 damage costs 2 blood, 3 → 1.
        assertFalse(hurt(2));
        assertEquals(1, blood());
        hurt(5);
        // The last 1 blood absorbs 1 of the 5 damage, so 4 lands (20 → 16), and the blood becomes
        // (int)(4 × translation).
        assertEquals(16f, hp());
        assertEquals((int) (4 * stat("translation")), blood());
        float m = stat("magnification");
        set(0);
        w.player.heal(2);
        // With magnification m, a 2-point heal gives only 2 × (1 − m) health; the diverted part
        // fills blood to 1.
        assertEquals(16f + 2 * (1 - m), hp(), 1e-4);
        assertEquals(1, blood());
        // need is the raw heal that tops health up exactly. Beyond it, the test expects only half
        // of m per point to turn into blood.
        float need = (20f - hp()) / (1f - m);
        w.player.heal(40);
        assertEquals(20f, hp());
        assertEquals(1 + (int) (need * m + (40 - need) * m * 0.5f), blood());
    }

    @Test
    void violent() {
        int full = level(3);
        set(full);
        float add = stat("addition");
        int bonus = (int) (add * 10);
        // At full pool, a 10 hit gains a bonus of (int)(addition × 10), paid from blood. The pool
        // then regains translation of 10 + bonus, capped at full.
        attack(10);
        assertEquals(10f - bonus, foe.getHealth(), 1e-4);
        assertEquals(Math.min(full, full - bonus + (int) ((10 + bonus) * stat("translation"))), blood());
        set(full);
        double xp = xp();
        assertFalse(hurt(4));
        // An absorbed 4 costs 4 + (int)(addition × 4) blood and grants 2 relic experience.
        assertEquals(full - 4 - (int) (add * 4), blood());
        assertEquals(xp + 2, xp());
    }

    @Test
    void sacrifice() {
        level(5);
        float sm = stat("self_mutilation");
        w.player.setHealth(4);
        attack(15);
        // At level 5, attacking first costs self_mutilation of current health: 4 → 4 × (1 − sm).
        assertEquals(4 * (1 - sm), hp(), 1e-4);
        // Blood gained is the truncated base times 1 + (1 − hp/20) × sm, so lower health yields
        // more.
        assertEquals((int) ((int) (15 * stat("translation")) * (1 + (1 - hp() / 20) * sm)), blood());
        w.player.setHealth(1.1f);
        attack(1);
        // At 1.1 health, the cost leaves the wearer at 1, not lower.
        assertEquals(1f, hp());
    }
}
