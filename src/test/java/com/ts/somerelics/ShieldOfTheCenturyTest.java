/*
 * Exercises the Shield of the Century worn on the body. absolute_defense cancels every times-th
 * hit. extreme_reduction shrinks damage relative to max health and gives experience only for large
 * hits. Curios refuses a second copy. Cooldowns set with setAbilityCooldown hold, while a raw
 * activation cooldown written into the ability data does not, for the shield and for the Book of
 * Wisdom alike.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.ShieldOfTheCenturyItem;
import com.ts.somerelics.item.SomeRelicItemBase;

import it.hurts.sskirillss.relics.utils.MathUtils;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.CuriosStandIn;

class ShieldOfTheCenturyTest {
    private final TestWorld w = new TestWorld();
    private final ItemStack shield = w.wear(ModItems.SHIELD_OF_THE_CENTURY.get(), "body");
    private final ShieldOfTheCenturyItem item = (ShieldOfTheCenturyItem) shield.getItem();

    /**
     * Restores full health and clears invulnerability before each hit, then returns the health
     * lost.
     */
    private float hit(float amount) {
        w.player.setHealth(w.player.getMaxHealth());
        w.player.invulnerableTime = 0;
        w.player.hurt(w.player.damageSources().generic(), amount);
        return w.player.getMaxHealth() - w.player.getHealth();
    }

    private double experience() {
        return RelicsStandIn.getRelicData(shield).getLevelingData().getExperience();
    }

    @Test
    void everyNthHitIsNullified() {
        w.tick(1);
        // times is rounded to a whole count. The first times - 1 hits take the full 2 damage, the
        // times-th takes 0 and gives one experience point, and the next takes full damage again as
        // counting restarts.
        int times = (int) MathUtils.round(item.getStatValue(w.player, shield, "absolute_defense", "times"), 0);
        for (int i = 1; i < times; i++) assertEquals(2f, hit(2f), 1e-4);
        assertEquals(0f, hit(2f), 1e-4);
        assertEquals(1.0, experience(), 1e-9);
        assertEquals(2f, hit(2f), 1e-4);
    }

    @Test
    void counterResetsOnUnequipAndReductionGivesExperienceOnlyPastThreshold() {
        w.tick(1);
        hit(2f);
        // One hit sets the stored hurt count to 1; unequipping and ticking puts it back to 0.
        assertEquals(1, ShieldOfTheCenturyItem.getHurtTimes(shield));
        CuriosStandIn.unequip(w.player, "body", 0);
        w.tick(1);
        assertEquals(0, ShieldOfTheCenturyItem.getHurtTimes(shield));

        CuriosStandIn.equip(w.player, "body", shield);
        // Relic level 5 enables extreme_reduction.
        RelicsStandIn.setRelicLevel(shield, 5);
        w.tick(1);
        // Damage a becomes a / (a k + 1). With max health 20 and magnification 2, k = 1/40 and 4
        // damage becomes about 3.64, which gives no experience.
        double k = 1.0 / (w.player.getMaxHealth() * item.getStatValue(w.player, shield, "extreme_reduction", "magnification"));
        assertEquals(4f / (4f * k + 1f), hit(4f), 1e-3);
        assertEquals(0.0, experience(), 1e-9);
        // A hit of 0.5 / k is reduced to two thirds of itself and does give one experience point.
        float big = (float) (0.5 / k);
        hit(big);
        assertEquals(1.0, experience(), 1e-9);
    }

    @Test
    void secondCopyIsRefusedAndOnlyCustomCooldownsHold() {
        // A second shield is refused while one is worn. A client-side player can equip one CRIME
        // but not a second.
        assertFalse(CuriosStandIn.equip(w.player, "ring", new ItemStack(ModItems.SHIELD_OF_THE_CENTURY.get())));
        Player c = new Player(new ClientLevel(w.level), "C") {};
        assertTrue(CuriosStandIn.equip(c, "ring", new ItemStack(ModItems.CRIME.get())));
        assertFalse(CuriosStandIn.equip(c, "ring", new ItemStack(ModItems.CRIME.get())));

        // A 40-tick cooldown is still active after 20 ticks. After 25 more ticks, writing 100
        // straight into the activation cooldown does not put the ability back on cooldown.
        item.setAbilityCooldown(w.player, shield, "absolute_defense", 40);
        w.tick(20);
        assertTrue(item.isAbilityOnCooldown(w.player, shield, "absolute_defense"));
        w.tick(25);
        item.getAbilityData(w.player, shield, "absolute_defense").setActivationCooldown(100);
        w.tick(1);
        assertFalse(item.isAbilityOnCooldown(w.player, shield, "absolute_defense"));

        // The book is only in inventory slot 0, not worn. A raw activation cooldown again has no
        // effect, while setAbilityCooldown with 40 is still active 20 ticks later.
        ItemStack book = new ItemStack(ModItems.BOOK_OF_WISDOM.get());
        w.player.getInventory().setItem(0, book);
        SomeRelicItemBase bookItem = (SomeRelicItemBase) book.getItem();
        bookItem.getAbilityData(w.player, book, "study").setActivationCooldown(100);
        w.tick(1);
        assertFalse(bookItem.isAbilityOnCooldown(w.player, book, "study"));
        bookItem.setAbilityCooldown(w.player, book, "study", 40);
        w.tick(20);
        assertTrue(bookItem.isAbilityOnCooldown(w.player, book, "study"));
    }
}
