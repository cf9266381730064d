/*
 * Tests the Book of Wisdom through its use action and a real AnvilMenu opened for the TestWorld
 * player. ench writes enchantments from alternating key and level arguments, and enchs shows a
 * stack as its hover name followed by its enchantments. anvil fills both inputs and reads the
 * result. take picks the result up with 50 levels, ticks once, and returns what is left in the
 * right slot. study uses the book and waits 60 ticks.
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.BookOfWisdomItem.*;
import static it.hurts.sskirillss.relics.utils.RelicsStandIn.*;
import static net.minecraft.core.component.DataComponents.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.item.enchantment.Enchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import org.junit.jupiter.api.Test;

class BookOfWisdomTest {
    TestWorld w = new TestWorld();
    net.minecraft.server.level.ServerPlayer p = w.player;
    /**
     * out keeps the last anvil result, so a test can feed it back in as the next left input.
     */
    ItemStack book = new ItemStack(com.ts.somerelics.core.ModItems.BOOK_OF_WISDOM.get()), out;
    AnvilMenu anvil;

    ItemStack ench(ItemStack s, Object... kv) {
        var m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // Arguments come in pairs: key then level. For example, (SHARPNESS, 2, UNBREAKING, 3) sets
        // two entries, each resolved through the level's enchantment registry.
        for (int i = 0; i < kv.length; i += 2) m.set(w.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get((ResourceKey<Enchantment>) kv[i]).get(), (int) kv[i + 1]);
        // Enchanted books store theirs under STORED_ENCHANTMENTS, and every other item under
        // ENCHANTMENTS.
        s.set(s.is(Items.ENCHANTED_BOOK) ? STORED_ENCHANTMENTS : ENCHANTMENTS, m.toImmutable());
        return s;
    }

    String enchs(ItemStack s) {
        // Gives strings like "Book of Wisdom[sharpness3, unbreaking3]": each key's path plus its
        // level, appended as a list.
        return s.getHoverName().getString() + getItemEnchantments(s).entrySet().stream().map(e -> e.getKey().unwrapKey().get().location().getPath() + e.getIntValue()).toList();
    }

    String anvil(ItemStack left, ItemStack right, String name) {
        // Setting containerMenu makes this anvil the player's open menu, which the click in take
        // acts on.
        p.containerMenu = anvil = new AnvilMenu(1, p.getInventory());
        anvil.getSlot(0).set(left);
        anvil.getSlot(1).set(right);
        anvil.setItemName(name);
        return enchs(out = anvil.getSlot(2).getItem());
    }

    String take() {
        // 50 levels cover any cost in these tests, so the pickup is not refused for lack of
        // experience.
        p.experienceLevel = 50;
        // Clicking the output slot with button 0 puts the result on the cursor, where getCarried
        // later finds it.
        anvil.clicked(2, 0, ClickType.PICKUP, p);
        w.tick(1);
        return enchs(anvil.getSlot(1).getItem());
    }

    void study() {
        book.getItem().use(w.level, p, MAIN_HAND);
        w.tick(60);
    }

    double exp(ItemStack s) { return getRelicData(s).getLevelingData().getExperience(); }

    @Test
    void study30() {
        p.setItemInHand(MAIN_HAND, book);
        p.setItemInHand(OFF_HAND, new ItemStack(Items.LAPIS_LAZULI, 3));
        p.experienceLevel = 30;
        study();
        assertNotEquals("Book of Wisdom[]", enchs(book));
        assertTrue(p.getOffhandItem().isEmpty());
        assertEquals(27, p.experienceLevel);
        // Studying with 3 lapis and 30 levels enchants the book, uses all the lapis, costs 3
        // levels and grants 5 relic experience.
        assertEquals(5.0, exp(book));
    }

    @Test
    void useFailsWithoutLapisOrLevels() {
        p.setItemInHand(MAIN_HAND, book);
        book.getItem().use(new net.minecraft.client.multiplayer.ClientLevel(w.level), p, MAIN_HAND);
        // In a ClientLevel, use only shows the lapis requirement as the first displayed message.
        assertEquals("You need 3 lapis lazuli in your offhand", p.displayedMessages.get(0).message().getString());
        p.setItemInHand(OFF_HAND, new ItemStack(Items.LAPIS_LAZULI, 3));
        study();
        // With lapis but no levels, studying leaves the book unenchanted.
        assertEquals("Book of Wisdom[]", enchs(book));
    }

    @Test
    void renameKeepsTheTier() {
        setWisdomTier(book, 2);
        // Renaming a tier II book keeps its real tier: "Tome IV" shows as "Tome II", at a cost of
        // 1.
        assertEquals("Tome II[]", anvil(book, ItemStack.EMPTY, "Tome IV"));
        assertEquals(1, anvil.getCost());
        // An empty name drops the custom name but keeps the tier suffix.
        assertEquals("Book of Wisdom II[]", anvil(out, ItemStack.EMPTY, ""));
    }

    @Test
    void incorporate() {
        setAbilityLevel(book, "study", 1);
        // At study 1, sharpness 2 from each side merges to 3 and unbreaking 3 is copied; curse of
        // vanishing is not taken.
        assertEquals("Book of Wisdom[sharpness3, unbreaking3]", anvil(ench(book, SHARPNESS, 2), ench(new ItemStack(Items.DIAMOND_SWORD), SHARPNESS, 2, UNBREAKING, 3, VANISHING_CURSE, 1), null));
        // The sword left in the right slot keeps only the curse.
        assertEquals("item.minecraft.diamond_sword[vanishing_curse1]", take());
        // Feeding the picked-up book back with an enchanted book adds mending. The emptied right
        // item becomes a plain book.
        assertEquals("Book of Wisdom[sharpness3, unbreaking3, mending1]", anvil(anvil.getCarried(), ench(new ItemStack(Items.ENCHANTED_BOOK), UNBREAKING, 3, MENDING, 1), null));
        assertEquals("item.minecraft.book[]", take());
    }

    @Test
    void growingUpAndAdvancedCaps() {
        setAbilityLevel(book, "study", 2);
        ItemStack other = ench(book.copy(), SHARPNESS, 5, UNBREAKING, 1);
        // At study 2, sharpness 5 on both sides stays 5, and the result is shown as tier I.
        assertEquals("Book of Wisdom I[sharpness5, unbreaking1]", anvil(ench(book, SHARPNESS, 5), other, null));
        setWisdomTier(other, 1);
        setAbilityLevel(out, "study", 5);
        assertEquals("Book of Wisdom II[sharpness6, unbreaking2]", anvil(out, other, null));
    }

    @Test
    void itemPlusBook() {
        assertEquals("item.minecraft.diamond_sword[sharpness4]", anvil(new ItemStack(Items.DIAMOND_SWORD), ench(book, SHARPNESS, 4, PROTECTION, 2), null));
        assertEquals("Book of Wisdom[]", take());
        // Applied to a sword, the book gives only what the sword accepts (sharpness, not
        // protection). It is left emptied with 5 experience.
        assertEquals(5.0, exp(anvil.getSlot(1).getItem()));
    }

    @Test
    void practiceDropsCursesStudyKeepsHigherLevels() {
        setAbilityLevel(book, "study", 3);
        p.setItemInHand(MAIN_HAND, ench(book, BINDING_CURSE, 1, SHARPNESS, 7));
        w.tick(1);
        // Holding the book for one tick drops the binding curse and keeps sharpness 7.
        assertEquals("Book of Wisdom[sharpness7]", enchs(book));
        p.getAbilities().instabuild = true;
        // instabuild lets ten studies run without lapis or levels. They must add levels without
        // lowering sharpness 7 or bringing back a curse.
        for (int i = 0; i < 10; i++) study();
        assertTrue(getTotalEnchantmentLevels(book) > 7 && enchs(book).contains("sharpness7") && !enchs(book).contains("curse"));
    }
}
