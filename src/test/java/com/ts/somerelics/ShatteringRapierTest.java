/*
 * Exercises the Shattering Rapier held in the main hand at relic level 20 with dialysis 5. hit
 * strikes a no-AI, armorless zombie for the player's current attack damage. Dialysis stores
 * cumulative damage in the target's persistent tag; shattering_burst uses only the caster's own
 * marks. A kill raises the holder's attack damage.
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.ShatteringRapierItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.ShatteringRapierItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ShatteringRapierTest {
    private final TestWorld w = new TestWorld();
    /**
     * Field initialisers run in order, so w exists before hold uses it, and s exists before r
     * reads its item.
     */
    private final ItemStack s = hold(w.player);
    private final ShatteringRapierItem r = (ShatteringRapierItem) s.getItem();

    private ItemStack hold(ServerPlayer p) {
        var st = new ItemStack(ModItems.SHATTERING_RAPIER.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, st);
        RelicsStandIn.setRelicLevel(st, 20);
        RelicsStandIn.setAbilityLevel(st, dialysis, 5);
        w.tick(1);
        return st;
    }

    private double v(String a, String st) {
        return r.getStatValue(s, a, st);
    }

    private Zombie mob() {
        Zombie z = new Zombie(w.level);
        z.setNoAi(true);
        z.getAttribute(Attributes.ARMOR).setBaseValue(0);
        w.level.addFreshEntity(z);
        return z;
    }

    private void hit(ServerPlayer p, Zombie z) {
        // Damage equals the attacker's ATTACK_DAMAGE attribute, which starts at 4 here.
        z.hurt(p.damageSources().playerAttack(p), (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    private int burst() {
        assertTrue(RelicsStandIn.cast(w.player, s, shattering_burst));
        return r.getAbilityCooldown(w.player, s, shattering_burst);
    }

    @Test
    void dialysisStoresAndAdds() {
        Zombie z = mob();
        hit(w.player, z);
        // c is what the first 4-damage hit stores (4 × progressive). Eleven ticks later the second
        // hit deals 4 + c, leaving 12 - c health, and the tag grows to c + (4 + c) × progressive.
        // With progressive 0.5: c = 2, health 10, tag 5.
        double p = v(dialysis, progressive), c = 4 * p;
        w.tick(11);
        hit(w.player, z);
        assertEquals(12 - c, z.getHealth(), 1e-4);
        assertEquals(c + (4 + c) * p, z.getPersistentData().getFloat(tag_cumulative_damage), 1e-4);
    }

    @Test
    void burstOwnMarksOnly() {
        Zombie mine = mob(), other = mob();
        // A second player holding its own rapier marks the other zombie only.
        var b = new ServerPlayer(w.server, w.level, "B");
        w.level.addFreshEntity(b);
        hold(b);
        hit(b, other);
        // With no marks of its own, the burst still casts but sets no cooldown.
        assertEquals(0, burst());
        hit(w.player, mine);
        w.tick(11);
        // Once the player has marked its own zombie, the cooldown is the cooldown stat × 20 in
        // ticks. The burst deals the stored damage times burst_multiplier, clears that zombie's
        // tag, and leaves the other player's mark in place.
        assertEquals((int) (v(shattering_burst, cooldown) * 20), burst());
        assertEquals(16 - 4 * v(dialysis, progressive) * v(shattering_burst, burst_multiplier), mine.getHealth(), 1e-4);
        assertFalse(mine.getPersistentData().contains(tag_cumulative_damage));
        assertTrue(other.getPersistentData().contains(tag_cumulative_damage));
    }

    @Test
    void decisiveKillGrowth() {
        Zombie z = mob();
        // A 1-health zombie killed by a 4-damage hit raises the player's attack damage to 4 + 17 ×
        // harvest_ratio after one tick.
        z.setHealth(1);
        hit(w.player, z);
        w.tick(1);
        assertEquals(4 + 17 * v(dialysis, harvest_ratio), w.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-4);
    }
}
