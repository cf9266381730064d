/*
 * Exercises the Fate charm worn in the "charm" slot through full-health hits of 100 generic
 * damage. Each test sets the stack's stored count, lands the hit through lethal, and checks what
 * follows: health left, the new count, luck, relic level, and the totem payload and animation.
 * JUnit's default lifecycle builds a new instance per test, so every test gets its own TestWorld
 * and charm. Each test ticks once before the hit; the first test shows luck already reads 1.0
 * after that tick.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.FateItem;
import com.ts.somerelics.network.FateTotemPayload;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class FateTest {
    private final TestWorld w = new TestWorld();
    /**
     * All count reads and writes in these tests go through FateItem on this worn stack.
     */
    private final ItemStack s = w.wear(ModItems.FATE.get(), "charm");
    /**
     * Id of the test's own luck modifier, so the favor test can remove it again by the same key.
     */
    private final ResourceLocation boost = ResourceLocation.fromNamespaceAndPath("test", "luck");

    /**
     * Sets the count right before the hit so the save sees that value. Clearing invulnerableTime
     * keeps an earlier hit's damage window from swallowing this one. Returns hurt's result, which
     * the failed-roll test expects to be true.
     */
    private boolean lethal(int count) {
        FateItem.setCount(s, count);
        w.player.invulnerableTime = 0;
        return w.player.hurt(w.player.damageSources().generic(), 100f);
    }

    private void lucky() {
        // Adds +10000 luck. Only the tests that need the save to succeed call this; the kill test
        // leaves luck at 1 and expects death at count 40.
        w.player.getAttribute(Attributes.LUCK).addPermanentModifier(new AttributeModifier(boost, 10000, AttributeModifier.Operation.ADD_VALUE));
    }

    @Test
    void lethalHitIsSurvived() {
        w.tick(1);
        assertEquals(1.0, w.player.getAttributeValue(Attributes.LUCK));
        // With count 0 the player lives on 2 health, the count rises to 1, invulnerability is set
        // to 60 ticks and the relic reaches level 1.
        lethal(0);
        assertEquals(2f, w.player.getHealth());
        assertEquals(1, FateItem.getCount(s));
        assertEquals(60, w.player.invulnerableTime);
        assertEquals(1, RelicsStandIn.getRelicData(s).getLevelingData().getLevel());
        // Reads the newest sent packet. It must carry the new count 1 and be handled on the
        // client, which queues an item activation stack marked with FATE_COUNT 1 and FATE_STATIC
        // true.
        PacketDistributor.SentPacket sent = PacketDistributor.SENT.get(PacketDistributor.SENT.size() - 1);
        assertEquals(new FateTotemPayload(1), sent.decoded());
        assertTrue(sent.handledByClient());
        List<ItemStack> shown = Minecraft.getInstance().gameRenderer.itemActivations;
        ItemStack anim = shown.get(shown.size() - 1);
        assertEquals(1, anim.get(ModDataComponents.FATE_COUNT.get()));
        assertEquals(true, anim.get(ModDataComponents.FATE_STATIC.get()));
    }

    @Test
    void failedRollKillsAndDeathResetsCount() {
        w.tick(1);
        // At count 40 with luck 1 the save fails, so the player dies and death puts the count back
        // to 0.
        assertTrue(lethal(40));
        assertFalse(w.player.isAlive());
        assertEquals(0, FateItem.getCount(s));
    }

    @Test
    void hitThatArmorLeavesSurvivableIsNoSave() {
        w.tick(1);
        // 20 armor cuts the zombie's 22 damage enough that health stays above 2. The count stays
        // 0, so a hit that armor leaves survivable is not counted as a save.
        w.player.getAttribute(Attributes.ARMOR).setBaseValue(20);
        w.player.hurt(w.player.damageSources().mobAttack(new Zombie(w.level)), 22f);
        assertTrue(w.player.getHealth() > 2);
        assertEquals(0, FateItem.getCount(s));
    }

    @Test
    void savedHealthScalesWithCount() {
        w.tick(1);
        lucky();
        lethal(4);
        // Together with the first test this fixes two points of saved health: count 0 leaves 2,
        // and count 4 leaves 10.
        assertEquals(10f, w.player.getHealth(), 1e-4);
    }

    @Test
    void favorTurnsTheNinthSaveIntoLuck() {
        // The borrow level is set before the first tick so it is in place when the charm is first
        // processed.
        RelicsStandIn.setAbilityLevel(s, "borrow", 1);
        w.tick(1);
        lucky();
        // A save at count 8 resets the count to 0 and stores luck 2 on the stack, exposed as the
        // stack's first attribute modifier with amount 2.
        lethal(8);
        assertEquals(0, FateItem.getCount(s));
        assertEquals(2, FateItem.getLuck(s));
        assertEquals(2.0, s.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(0).modifier().amount());
        // Once the test boost is gone, one tick later the player's luck equals the stack's
        // modifier amount of 2.0.
        w.player.getAttribute(Attributes.LUCK).removeModifier(boost);
        w.tick(1);
        assertEquals(2.0, w.player.getAttributeValue(Attributes.LUCK));
    }
}
