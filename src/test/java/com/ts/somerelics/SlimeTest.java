/*
 * Tests the slime relic. Each test equips a slime stack in the charm slot at a chosen "stomach"
 * ability level, then eats food, kills a zombie or unequips it. It then checks the player's food
 * data, the saturation stored on the stack, relic experience, the durability bar and the tooltip.
 * Eating goes through SlimeItem.applyFoodGain, so the overflow logic runs without a real food
 * item.
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.SlimeItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.SlimeItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.food.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.CuriosStandIn;

class SlimeTest {
    private final TestWorld w = new TestWorld();
    private final FoodData fd = w.player.getFoodData();
    private final SlimeItem item = (SlimeItem) ModItems.SLIME.get();
    private final ItemStack slime = new ItemStack(item);

    private void wear(int level) {
        RelicsStandIn.setAbilityLevel(slime, stomach, level);
        CuriosStandIn.equip(w.player, "charm", slime);
        // One tick after equipping lets the relic's per-tick handling run before the test acts,
        // which is where stored saturation drains into the player.
        w.tick(1);
    }

    private double stat(String id) {
        return item.getStatValue(w.player, slime, stomach, id);
    }

    private float stored() {
        return getStoredSaturation(slime);
    }

    private void eat(int nutrition, float modifier) {
        // Vanilla saturationByModifier gives nutrition × modifier × 2, so eat(5, 0.6f) offers 6
        // saturation.
        applyFoodGain(w.player, fd, nutrition, FoodConstants.saturationByModifier(nutrition, modifier));
    }

    private double exp() {
        return RelicsStandIn.getRelicData(slime).getLevelingData().getExperience();
    }

    private float kill() {
        Zombie z = new Zombie(w.level);
        w.level.addFreshEntity(z);
        z.hurt(w.player.damageSources().playerAttack(w.player), 100f);
        // The zombie's max health is the base that a devouring kill converts into stored
        // saturation.
        return z.getMaxHealth();
    }

    @Test
    void eatingWhenFullStoresOverflow() {
        wear(0);
        fd.setSaturation(18f);
        assertTrue(canPlayerEatOrGain(w.player, 20, 18f));
        // Food is at 20 and saturation at 18, so 6 saturation comes in: 2 fill saturation to 20
        // and the other 4 go into the stack.
        eat(5, 0.6f);
        assertEquals(20f, fd.getSaturationLevel());
        assertEquals(4f, stored(), 1e-4);
        assertEquals(4f, getStoredSaturationFromPlayer(w.player), 1e-4);
        // The meal that stored an overflow is worth one experience.
        assertEquals(1.0, exp());
    }

    @Test
    void equipDrainsAndUnequipUnmarks() {
        setStoredSaturation(slime, 10f);
        fd.setFoodLevel(14);
        fd.setSaturation(0f);
        wear(0);
        assertTrue(hasSlimeEquipped(w.player));
        // The 10 stored points drain on equip: 6 raise food from 14 to 20 and the remaining 4
        // become saturation.
        assertEquals(20, fd.getFoodLevel());
        assertEquals(4f, fd.getSaturationLevel());
        assertEquals(0f, stored());
        CuriosStandIn.unequip(w.player, "charm", 0);
        w.tick(1);
        // Unequipping must leave no data behind on the player.
        assertTrue(w.player.getPersistentData().isEmpty());
    }

    @Test
    void digestionConvertsAndEatDevours() {
        wear(3);
        fd.setSaturation(20f);
        eat(8, 0.8f);
        // With saturation already at 20, all 8 × 0.8 × 2 = 12.8 saturation overflows, and level 3
        // adds nutrition 8 times the conversion stat.
        float s = (float) (12.8 + 8 * stat(conversion));
        assertEquals(s, stored(), 1e-4);
        // At stomach level 3, a kill adds nothing to storage.
        kill();
        assertEquals(s, stored(), 1e-4);
        RelicsStandIn.setAbilityLevel(slime, stomach, 5);
        // At level 5, the kill adds the zombie's max health times hp_ratio.
        assertEquals(s + kill() * stat(hp_ratio), stored(), 1e-4);
        // By this point the stored meal and the devouring kill have each given one experience.
        assertEquals(2.0, exp());
    }

    @Test
    void capBarAndTooltip() {
        wear(0);
        float cap = (float) (20 * stat(stomach_cap));
        fd.setSaturation(20f);
        // 40 saturation overflows, far above the cap, so the stored amount is clipped to 20 ×
        // stomach_cap.
        eat(20, 1f);
        assertEquals(cap, stored(), 1e-4);
        // Once storage is full, eating is refused even at food 20 and saturation 20.
        assertFalse(canPlayerEatOrGain(w.player, 20, 20f));
        // 13 is vanilla's full bar width, so a full stomach shows a full bar.
        assertEquals(13, item.getBarWidth(slime));
        var tip = new java.util.ArrayList<Component>();
        item.appendHoverText(slime, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        assertEquals(String.format("Stored saturation: %.1f / %.1f", cap, cap), tip.get(0).getString());
    }
}
