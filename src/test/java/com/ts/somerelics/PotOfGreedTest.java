/*
 * Exercises the Pot of Greed's devour ability. click puts the pot in inventory slot 0, carries a
 * stack on the cursor and right-clicks menu slot 0 with PICKUP; this is how potions are fed to the
 * pot and how it is bottled. inPot prints the pot's effects as "name amplifier/duration" joined by
 * commas. The tests cover drinking, the rules for devouring and merging, absorbing the player's
 * effects, and extracting harmful effects while the pot is worn.
 */
package com.ts.somerelics;

import static it.hurts.sskirillss.relics.utils.RelicsStandIn.setAbilityLevel;
import static net.minecraft.core.component.DataComponents.POTION_CONTENTS;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.PotOfGreedItem;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.*;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionContents;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.CuriosStandIn;

class PotOfGreedTest {
    TestWorld w = new TestWorld();
    net.minecraft.server.level.ServerPlayer p = w.player;
    List<ItemStack> inv = p.getInventory().items;
    ItemStack pot = new ItemStack(ModItems.POT_OF_GREED.get());
    PotOfGreedItem item = (PotOfGreedItem) pot.getItem();

    /**
     * Shorthand for an effect instance: effect, duration in ticks, amplifier.
     */
    static MobEffectInstance f(Holder<MobEffect> e, int t, int a) { return new MobEffectInstance(e, t, a); }

    ItemStack potion(MobEffectInstance... fx) { return click(new ItemStack(Items.POTION), fx); }

    double stat(String s) { return item.getStatValue(p, pot, "devour", s); }

    ItemStack click(ItemStack held, MobEffectInstance... fx) {
        // Contents are attached only when effects are given, so a plain glass bottle is clicked
        // with no contents.
        if (fx.length > 0) held.set(POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(), List.of(fx)));
        // The pot goes back into slot 0 on every call, because an earlier click may have moved it.
        inv.set(0, pot);
        p.inventoryMenu.setCarried(held);
        p.inventoryMenu.clicked(0, 1, ClickType.PICKUP, p);
        // Button 1 makes a right-click pickup; the return value is whatever is left on the cursor.
        return p.inventoryMenu.getCarried();
    }

    String inPot() {
        var s = new StringJoiner(",");
        // substring(17) drops the 17-character "effect.minecraft." prefix, giving entries such as
        // "speed1/600".
        pot.get(POTION_CONTENTS).getAllEffects().forEach(e -> s.add(e.getDescriptionId().substring(17) + e.getAmplifier() + "/" + e.getDuration()));
        return s.toString();
    }

    @Test
    void devourThenDrink() {
        // Devouring hands back a glass bottle. Drinking for 32 ticks raises health from 10 to 14
        // and gives speed. After that a second use does not start.
        assertTrue(potion(f(MOVEMENT_SPEED, 600, 1), f(HEAL, 1, 0)).is(Items.GLASS_BOTTLE));
        p.setHealth(10);
        p.getFoodData().setFoodLevel(17);
        item.use(w.level, p, MAIN_HAND);
        w.tick(32);
        assertEquals(14f, p.getHealth());
        assertTrue(p.hasEffect(MOVEMENT_SPEED));
        item.use(w.level, p, MAIN_HAND);
        assertFalse(p.isUsingItem());
    }

    @Test
    void devourRulesThenMerge() {
        // Another pot carrying poison is not taken.
        assertFalse(click(new ItemStack(ModItems.POT_OF_GREED.get()), f(POISON, 10, 0)).is(Items.GLASS_BOTTLE));
        potion(f(MOVEMENT_SPEED, 600, 1));
        // A weaker speed 0 is refused while the pot holds speed 1; the click returns the pot
        // itself.
        assertSame(pot, potion(f(MOVEMENT_SPEED, 600, 0)));
        // From a stack of two potions only one is taken. The durations merge as 600 + 400 × (1 -
        // decay), truncated; with decay 0.25 that gives 900.
        assertEquals(1, click(new ItemStack(Items.POTION, 2), f(MOVEMENT_SPEED, 400, 1)).getCount());
        int d = 600 + (int) (400 * (1 - stat("decay")));
        assertEquals("speed1/" + d, inPot());
        // At devour level 2, feeding speed 1 again raises it to speed 2 with duration (d + 400) ×
        // retention. Two 10-tick poison 0 feeds become poison1/20.
        setAbilityLevel(pot, "devour", 2);
        potion(f(MOVEMENT_SPEED, 400, 1), f(POISON, 10, 0));
        potion(f(POISON, 10, 0));
        assertEquals("speed2/" + (int) ((d + 400) * stat("retention")) + ",poison1/20", inPot());
        // Clicking two glass bottles bottles the contents as "Potion of Greed" and empties the
        // pot; inventory slot 1 then holds a stack of 2.
        assertEquals("Potion of Greed", click(new ItemStack(Items.GLASS_BOTTLE, 2)).getHoverName().getString());
        assertEquals("", inPot());
        assertEquals(2, inv.get(1).getCount());
    }

    @Test
    void absorbTakesHarmfulFirst() {
        setAbilityLevel(pot, "devour", 3);
        // At level 3, with the pot in inventory slot 5, one tick pulls in poison and glowing (1999
        // ticks left) but not speed. Speed goes only after absorb_cooldown seconds.
        for (var e : List.of(MOVEMENT_SPEED, GLOWING, POISON)) p.addEffect(f(e, 2000, 0));
        inv.set(5, pot);
        w.tick(1);
        assertEquals("poison0/1999,glowing0/1999", inPot());
        w.tick((int) (stat("absorb_cooldown") * 20));
        assertFalse(p.hasEffect(MOVEMENT_SPEED));
    }

    @Test
    void extractionRemovesHarmfulEffects() {
        setAbilityLevel(pot, "devour", 5);
        // At level 5, with the pot worn as a charm, one extraction after extract_cooldown leaves
        // two entries. One more tick leaves only luck, so the harmful effects are removed and luck
        // is kept.
        potion(f(POISON, 99, 0), f(WITHER, 99, 0), f(WEAKNESS, 99, 0), f(LUCK, 99, 0));
        inv.set(0, ItemStack.EMPTY);
        CuriosStandIn.equip(p, "charm", pot);
        w.tick((int) (stat("extract_cooldown") * 20));
        assertEquals(2, inPot().split(",").length);
        w.tick(1);
        assertEquals("luck0/99", inPot());
    }
}
