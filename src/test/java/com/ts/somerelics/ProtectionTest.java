/*
 * Exercises the Protection relic worn on the body: its forcefield layers, stored in
 * PROTECTION_SHIELD, and its overclock ability. set writes the layers directly: a positive value
 * is an intact layer with that durability, and zero or a negative value is a broken layer with |x|
 * durability. max gives the expected layer capacity from the relic's stats. hurt deals generic
 * damage starting from 20 health and returns the health lost.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.*;
import com.ts.somerelics.core.ModDataComponents.*;
import com.ts.somerelics.item.ProtectionItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import java.util.Arrays;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.CuriosStandIn;

class ProtectionTest {
    TestWorld w = new TestWorld();
    ItemStack st = w.wear(ModItems.PROTECTION.get(), "body");
    ProtectionItem item = (ProtectionItem) st.getItem();

    /**
     * hit_cap and duration are overclock stats; every other name is read from forcefield.
     */
    double stat(String s) { return item.getStatValue(w.player, st, s.matches("hit_cap|duration") ? "overclock" : "forcefield", s); }
    /**
     * Capacity of layer i: durability × (1 + 0.3 i), plus syn × 20 × health_ratio, rounded. With
     * durability 10, i = 1 and syn 0, that gives 13.
     */
    int max(int i, int syn) { return (int) Math.round(stat("durability") * (1 + .3 * i) + syn * 20 * stat("health_ratio")); }
    ShieldLayer l(int i) { return st.get(ModDataComponents.PROTECTION_SHIELD.get()).layers().get(i); }
    void cast() { RelicsStandIn.cast(w.player, st, "overclock"); }
    /**
     * The forcefield level is set and the world ticked before the layers are overwritten, so set
     * replaces whatever the tick created.
     */
    void init(int lv, int... d) { RelicsStandIn.setAbilityLevel(st, "forcefield", lv); w.tick(1); set(d); }
    void set(int... d) { ProtectionItem.setShieldData(st, new ProtectionShieldData(Arrays.stream(d).mapToObj(x -> new ShieldLayer(Math.abs(x), x <= 0, false, 0)).toList(), -1, 0, 0)); }
    float hurt(float a) {
        w.player.setHealth(20);
        w.player.invulnerableTime = 0;
        w.player.hurt(w.player.damageSources().generic(), a);
        return 20 - w.player.getHealth();
    }

    @Test
    void aHitIsTakenByTheLayer() {
        // An intact full layer absorbs all 4 damage and loses max(1, round(4 / damage_ratio))
        // durability.
        init(0, max(0, 0));
        assertEquals(0f, hurt(4));
        assertEquals(max(0, 0) - Math.max(1, Math.round(4 / stat("damage_ratio"))), l(0).dur());
    }

    @Test
    void layersBreakAndRecharge() {
        // step is one recharge amount, at least 1. whole is 80% of full capacity, rounded.
        int m = max(0, 0), step = (int) Math.max(1, m * stat("recharge")), whole = Math.round(.8f * m);
        init(0, 2);
        // A 19-damage hit breaks the 2-durability layer, and the next 5 damage reaches health in
        // full. The layer stays broken at 0 through 118 ticks and gains one step 61 ticks later.
        hurt(19);
        assertEquals(5f, hurt(5));
        w.tick(118);
        assertEquals(new ShieldLayer(0, true, false, 0), l(0));
        w.tick(61);
        assertEquals(step, l(0).dur());
        set(step - whole);
        w.tick(60);
        // A broken layer set to whole - step recharges to whole within 60 ticks and is intact
        // again at exactly whole.
        assertEquals(new ShieldLayer(whole, false, false, 0), l(0));
    }

    @Test
    void syntonyAndBulwarkCap() {
        // At level 5 with two layers, the max(..., 1) calls add one syntony term. Layer 1, one
        // short of full, refills within 119 ticks.
        init(5, 1, 1);
        int m = max(0, 1), cap = Math.round(m * (float) stat("sec_cap"));
        set(m - 1, max(1, 1) - 1);
        w.tick(119);
        assertEquals(max(1, 1), l(1).dur());
        hurt(1000);
        // The second 1000 hit is fully absorbed, and layer 0 loses only cap (sec_cap of its
        // capacity). Twenty ticks later another hit takes a further cap, floored at 0.
        assertEquals(0f, hurt(1000));
        assertEquals(m - cap, l(0).dur());
        w.tick(20);
        hurt(1000);
        assertEquals(Math.max(0, m - 2 * cap), l(0).dur());
    }

    @Test
    void barrierReflectsArrows() {
        // At level 3 with two layers of 5, an arrow shot by the zombie from 10 blocks away is
        // reflected. Its owner changes, it speeds back along +z above 2, it turns critical with
        // base damage 3, and layer 0 drops to 4. Within 5 ticks it is gone and the zombie is hurt.
        init(3, 5, 5);
        Zombie z = new Zombie(w.level);
        z.setNoAi(true);
        z.setPos(0, 0, 10);
        Arrow a = new Arrow(w.level, z, ItemStack.EMPTY, null);
        a.setDeltaMovement(0, 0, -2);
        w.level.addFreshEntity(z);
        w.level.addFreshEntity(a);
        while (a.getOwner() == z) w.tick(1);
        assertTrue(a.getDeltaMovement().z > 2 && a.isCritArrow() && a.getBaseDamage() == 3 && l(0).dur() == 4);
        w.tick(5);
        assertTrue(a.isRemoved() && z.getHealth() < 20);
    }

    @Test
    void overclockStartsCapsAndEnds() {
        // Relic level 20 is needed before overclock can be cast.
        RelicsStandIn.setRelicLevel(st, 20);
        init(0, 0);
        // n = m / cap + 1 hits always exceed the layer. With m 20 and cap 6, n is 4 and the layer
        // ends at 20 - 24 = -4.
        int m = max(0, 0), cap = Math.round(m * (float) stat("hit_cap")), n = m / cap + 1;
        cast();
        // The same sequence is repeated for each of three ways to end overclock: casting again,
        // letting duration run out, and unequipping then ticking.
        for (Runnable end : new Runnable[] {this::cast, () -> w.tick((int) (stat("duration") * 20)),
                () -> { CuriosStandIn.unequip(w.player, "body", 0); w.tick(1); }}) {
            set(m);
            cast();
            for (int i = 0; i < n; i++) assertEquals(0f, hurt(1000));
            // During overclock every hit is absorbed and durability may go below zero without the
            // layer breaking; the third flag marks the layer as overclocked.
            assertEquals(new ShieldLayer(m - n * cap, false, true, 0), l(0));
            end.run();
            assertTrue(l(0).broken() && item.isAbilityOnCooldown(w.player, st, "overclock"));
            // The cooldown is cleared so the next way of ending can cast again.
            item.setAbilityCooldown(w.player, st, "overclock", 0);
        }
    }
}
