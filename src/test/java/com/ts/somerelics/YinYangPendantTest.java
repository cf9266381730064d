/*
 * Tests the yin-yang pendant. setup equips it at food level 10, sets a stance ability level and
 * relic level 20, and reads reduction_per and delay_ratio. hit restores 20 health and clears
 * invulnerability, then returns the damage actually taken, so each hit is measured on its own. The
 * tests cover reduction in the starting stance, delayed damage after a stance cast, death from
 * delayed damage, level 5, and the "un" toggle with its cooldown.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModDamageTypes;
import com.ts.somerelics.core.ModDataComponents.YinYangPendantData;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.YinYangPendantItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.CuriosStandIn;

class YinYangPendantTest {
    TestWorld w; ItemStack s; YinYangPendantItem r; float red, dr;

    void setup(int stance) {
        w = new TestWorld();
        w.player.getFoodData().setFoodLevel(10);
        s = w.wear(ModItems.YIN_YANG_PENDANT.get(), "necklace");
        w.tick(1);
        r = (YinYangPendantItem) s.getItem();
        RelicsStandIn.setAbilityLevel(s, "stance", stance);
        RelicsStandIn.setRelicLevel(s, 20);
        red = st("stance", "reduction_per"); dr = st("stance", "delay_ratio");
    }

    float st(String a, String stat) { return (float) r.getStatValue(w.player, s, a, stat); }

    float hit(float dmg) { return hit(w.player.damageSources().generic(), dmg); }

    float hit(DamageSource src, float dmg) {
        w.player.setHealth(20);
        // Without this reset, a second hit inside the invulnerability window would be ignored.
        w.player.invulnerableTime = 0;
        w.player.hurt(src, dmg);
        return 20 - w.player.getHealth();
    }

    YinYangPendantData d() { return YinYangPendantItem.getPendantData(s); }

    boolean cast(String a) { return RelicsStandIn.cast(w.player, s, a); }

    int cd() { return r.getAbilityCooldown(w.player, s, "un"); }

    static void eq(float a, float b) { assertEquals(a, b, 1e-4f); }

    @Test
    void stanceCutsInYinDelaysInYang() {
        setup(0);
        // In the starting stance, 4 damage is cut by the reduction_per fraction.
        eq(4 * (1 - red), hit(4));
        cast("stance");
        // After switching stance, the 18 damage is first lowered by a flat 20 × red.
        float left = 18 - 20 * red;
        // Only the 1 − delay_ratio share lands at once. The rest is queued.
        eq(left * (1 - dr), hit(18));
        float hp = w.player.getHealth();
        w.tick(10); // one interval
        // One 10-tick interval later the queued share arrives, lowered again by 20 × red.
        eq(hp - (left * dr - 20 * red), w.player.getHealth());
    }

    @Test
    void deathByDelayedDamageLeavesNothingQueued() {
        setup(2);
        cast("stance");
        // Sized so the queued share is 20 health once the flat cut is taken off, minus 0.5. From
        // 0.01 health, that is lethal.
        hit(20 / (1 - dr) + 20 * red - 0.5f);
        w.player.setHealth(0.01f);
        w.tick(10);
        assertTrue(w.player.isDeadOrDying());
        // Dying to delayed damage empties all pendant data.
        assertEquals(YinYangPendantData.EMPTY, d());
    }

    @Test
    void harmonyMasteryNoReDelayUnequip() {
        setup(5);
        float conv = st("stance", "conversion_ratio"), left = 10 * (1 - red) - 20 * red;
        // At level 5 a stance cast returns false, yet both the reduction and the delay still
        // apply, as the next line checks.
        assertFalse(cast("stance"));
        eq(left * (1 - dr), hit(10));
        // Delayed-damage sources are taken at once rather than queued again, so the queue still
        // holds one entry.
        eq(4 * (1 - red) - 20 * red, hit(ModDamageTypes.getSource(w.level, ModDamageTypes.DELAYED_DAMAGE), 4));
        assertEquals(1, d().hurtQueue().size());
        Zombie z = new Zombie(w.level);
        z.hurt(w.player.damageSources().playerAttack(w.player), 2);
        // Hitting the zombie adds the stored 20 × red × conv to the attack and consumes it.
        eq(1.92f + 20 * red * conv, 20 - z.getHealth()); // armor 2: 1.92
        eq(0, d().storedYangDamage());
        // Expected health: 10 × red × conv is healed back, and the queued left × dr is still to be
        // taken.
        float hp = w.player.getHealth() + 10 * red * conv - left * dr;
        cast("un");
        CuriosStandIn.unequip(w.player, "necklace", 0);
        w.tick(1);
        eq(hp, w.player.getHealth());
        assertEquals(YinYangPendantData.EMPTY, d());
        // Unequipping while "un" is active still starts its cooldown.
        assertTrue(cd() > 0);
    }

    @Test
    void unCancelsHitsUntilToggledOrTimeout() {
        setup(0);
        int c = Math.round(st("un", "cooldown") * 20);
        cast("un");
        // While "un" is active, the 10-damage hit is cancelled. 3 is stored as yang damage and
        // queued as a heal.
        eq(0, hit(10));
        eq(3, d().storedYangDamage());
        eq(3, d().healQueue().get(0).totalAmount());
        // A second cast toggles "un" off, which starts the full cooldown.
        assertTrue(cast("un"));
        assertEquals(c, cd());
        assertFalse(cast("un"));
        w.tick(c);
        // The cast works again after c ticks.
        assertTrue(cast("un"));
        w.tick((int) (st("un", "duration") * 20));
        // Letting "un" run out its duration starts the same cooldown as toggling it off.
        assertEquals(c, cd());
    }
}
