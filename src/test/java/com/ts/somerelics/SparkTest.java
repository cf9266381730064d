/*
 * Tests the spark ring. A zombie with no AI and zero armor takes a 4-damage player hit, leaving it
 * at 16 of 20 health. Ticks then pass, and its health and max health are checked against flames
 * and ember_tide stats read through getStatValue. Other tests cover how soul damage lowers player
 * max health, and a mark-sync packet captured in PacketDistributor.SENT.
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.SparkItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModDamageTypes;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.SparkItem;
import com.ts.somerelics.network.SyncEntityMarksPayload;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class SparkTest {
    private final TestWorld w = new TestWorld();
    private final ItemStack s = w.wear(ModItems.SPARK.get(), "ring");
    private final SparkItem spark = (SparkItem) s.getItem();
    private final Zombie z = new Zombie(w.level);

    private double v(String a, String st) {
        return spark.getStatValue(s, a, st);
    }

    private void hit(int lv) {
        RelicsStandIn.setAbilityLevel(s, flames, lv);
        z.setNoAi(true);
        // Zero armor keeps the full 4 damage, so later formulas can start from 16 health.
        z.getAttribute(Attributes.ARMOR).setBaseValue(0);
        w.level.addFreshEntity(z);
        z.hurt(w.player.damageSources().playerAttack(w.player), 4);
    }

    @Test
    void hitMarksTargetThatBurns() {
        hit(0);
        // Each marking hit is worth one experience.
        assertEquals(1, RelicsStandIn.getRelicData(s).getLevelingData().getExperience());
        w.tick(20);
        // After 20 ticks the burn has taken the burn stat's fraction of the 16 health left.
        assertEquals(16 - 16 * v(flames, burn), z.getHealth(), 1e-4);
    }

    @Test
    void soulDamageFloorAndKill() {
        var p = w.player;
        var soul = ModDamageTypes.getSource(w.level, ModDamageTypes.SOUL_DAMAGE);
        // A 5-point soul hit takes 5 health and also lowers max health by 5, from 20 to 15.
        p.hurt(soul, 5);
        assertEquals(15, p.getMaxHealth());
        assertEquals(10, p.getHealth());
        p.hurt(soul, 14.5f);
        // The 14.5 hit would overshoot 10 health, but the player is left at 1.
        assertEquals(1, p.getHealth());
        p.hurt(soul, 1);
        // From 1 health, a further soul hit kills.
        assertTrue(p.isDeadOrDying());
        // Respawning gives back the full 20 max health.
        assertEquals(20, p.respawn().getMaxHealth());
    }

    @Test
    void marksSyncAndExpire() {
        // Sets the shared client level, which the client-side mark tag needs. It is reset to null
        // at the end so other tests start without it.
        Minecraft.getInstance().level = new ClientLevel(w.level);
        hit(0);
        w.tick(140);
        assertTrue(z.getTags().contains("somerelics:client_spark"));
        var b = new ServerPlayer(w.server, w.level, "B");
        w.level.addFreshEntity(b);
        var m = new SyncEntityMarksPayload(z.getId(), false, true);
        // A player added later receives the zombie's mark state as the most recently sent payload.
        assertEquals(new PacketDistributor.SentPacket(b, m, m, false), PacketDistributor.SENT.get(PacketDistributor.SENT.size() - 1));
        w.tick(5);
        // Five more ticks remove both the client tag and the persistent mark data.
        assertTrue(z.getTags().isEmpty() && z.getPersistentData().isEmpty());
        Minecraft.getInstance().level = null;
    }

    @Test
    void burningSoulSplit() {
        hit(3);
        // At level 3 the burn adds 4 × addon (the hit damage times the addon stat) to the 16 ×
        // burn base.
        double dmg = 16 * v(flames, burn) + 4 * v(flames, addon);
        w.tick(20);
        // Part of that damage, dmg / 7 × translate, comes off max health as well.
        assertEquals(20 - dmg / 7 * v(flames, translate), z.getMaxHealth(), 1e-4);
        assertEquals(16 - dmg, z.getHealth(), 1e-4);
    }

    @Test
    void emberTideBurstAndCooldown() {
        RelicsStandIn.setRelicLevel(s, 20);
        hit(0);
        w.tick(10);
        assertTrue(RelicsStandIn.cast(w.player, s, ember_tide));
        // The burst deals the per-tick burn 6.5 times, raised by the end stat. The resulting
        // health is h.
        double h = 16 - 16 * v(flames, burn) * 6.5 * (1 + v(ember_tide, end));
        // Max health drops by the same amount, so it stays 4 above health, as after the hit.
        assertEquals(h + 4, z.getMaxHealth(), 1e-4);
        assertEquals(h, z.getHealth(), 1e-4);
        // The cooldown stat is in seconds, and the returned cooldown is in ticks, hence the × 20.
        assertEquals(Math.round(v(ember_tide, cooldown) * 20), spark.getAbilityCooldown(w.player, s, ember_tide));
        // Casting again during the cooldown fails.
        assertFalse(RelicsStandIn.cast(w.player, s, ember_tide));
    }
}
