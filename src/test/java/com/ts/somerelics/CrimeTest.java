/*
 * Tests the Crime ring. Damage types the wearer takes are recorded, and the wearer's attacks are
 * split evenly across the recorded types plus the attack's own type. The instance initialiser
 * ticks once, adds a zombie with zero armour, and logs each post-damage event on that zombie as
 * "type amount".
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.CrimeItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModDamageTypes;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.CrimeItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.Test;

class CrimeTest {
    TestWorld w = new TestWorld();
    ServerPlayer p = w.player;
    CrimeItem r = (CrimeItem) ModItems.CRIME.get();
    ItemStack st = w.wear(r, "ring");
    Zombie z = new Zombie(w.level);
    List<String> hits = new ArrayList<>();

    {
        w.tick(1);
        // Zero armour makes the logged amounts equal the split shares.
        z.getAttribute(Attributes.ARMOR).setBaseValue(0);
        w.level.addFreshEntity(z);
        // The listener checks for this test's own zombie, so other entities' damage is not logged.
        NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> {
            if (e.getEntity() == z) hits.add(e.getSource().typeHolder().unwrapKey().get().location().getPath() + " " + e.getNewDamage());
        });
    }

    /**
     * Clears invulnerability so each 1-damage generic hit lands and can be recorded.
     */
    private void hurtMe() { p.invulnerableTime = 0; p.hurt(p.damageSources().generic(), 1); }
    private void attack(float a) { z.hurt(p.damageSources().playerAttack(p), a); }
    private double xp() { return RelicsStandIn.getRelicData(st).getLevelingData().getExperience(); }

    @Test
    void attackSplitOverRecordedTypes() {
        hurtMe();
        attack(8);
        // Generic is recorded, so 8 is split into 4 generic plus 4 player_attack, and the zombie
        // goes 20 → 12.
        assertEquals(Set.of("generic 4.0", "player_attack 4.0"), Set.copyOf(hits));
        assertEquals(12, z.getHealth());
    }

    @Test
    void eachTypeRecordedOnceAndShown() {
        hurtMe();
        hurtMe();
        p.invulnerableTime = 0;
        z.doHurtTarget(p);
        p.hurt(ModDamageTypes.getSource(w.level, ModDamageTypes.DELAYED_DAMAGE), 1);
        // Repeated generic hits count once. A mob attack and the mod's delayed damage add two
        // more, three in total.
        assertEquals(Set.of("minecraft:generic", "minecraft:mob_attack", "somerelics:delayed_damage"), getRecordedTypes(st));
        assertEquals(15, xp());
        List<Component> tip = new ArrayList<>();
        r.appendHoverText(st, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        // The tooltip's last line gives how many types are recorded.
        assertEquals("Recorded damage types: 3", tip.get(tip.size() - 1).getString());
    }

    @Test
    void vulnerability() {
        p.hurt(p.damageSources().generic(), 4);
        // Damage taken is scaled by 1 + vulnerability: 4 costs 4 × (1 + v) health.
        assertEquals(20 - 4 * (1 + r.getStatValue(p, st, cholera, vulnerability)), p.getHealth(), 1e-4);
    }

    @Test
    void disabledModeHitsUnchanged() {
        assertTrue(RelicsStandIn.cast(p, st, cholera));
        hurtMe();
        attack(8);
        // With the mode turned off by the cast, the attack lands unsplit as one 8-damage hit.
        assertEquals(List.of("player_attack 8.0"), hits);
    }

    @Test
    void splitHitsNotSplitAgainAtLeastOneAndStopOnDeath() {
        hurtMe();
        attack(1);
        // Even 1 damage split two ways gives each type 1, not 0.5.
        assertEquals(Set.of("generic 1.0", "player_attack 1.0"), Set.copyOf(hits));
        assertEquals(11, xp());
        hits.clear();
        z.setHealth(3);
        attack(8);
        assertEquals(1, hits.size());
        // At 3 health, the first split hit of 4 kills the zombie, so only one hit is logged.
        assertTrue(z.isDeadOrDying());
    }
}
