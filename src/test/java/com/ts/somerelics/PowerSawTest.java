/*
 * Exercises the Power Saw's chainsaw ability, with the saw in hotbar slot 0. use starts holding
 * the saw and then ticks. The tests place blocks at pos or use the no-AI, armorless zombie, and
 * cover sawing a mob while held, stripping logs before mining them, adventure mode blocking
 * breaks, tear follow-up hits and stacking bleed.
 */
package com.ts.somerelics;

import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.PowerSawItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

class PowerSawTest {
    TestWorld w = new TestWorld();
    ItemStack saw = new ItemStack(ModItems.POWER_SAW.get());
    PowerSawItem item = (PowerSawItem) saw.getItem();
    BlockPos pos = new BlockPos(0, 1, 2);
    Zombie z = new Zombie(w.level);

    PowerSawTest() {
        w.player.getInventory().setItem(0, saw);
        z.getAttribute(Attributes.ARMOR).setBaseValue(0);
        z.setNoAi(true);
        w.level.addFreshEntity(z);
    }

    double stat(String s) { return item.getStatValue(w.player, saw, "chainsaw", s); }
    double xp() { return RelicsStandIn.getRelicData(saw).getLevelingData().getExperience(); }
    void use(int t) { item.use(w.level, w.player, InteractionHand.MAIN_HAND); w.tick(t); }
    void put(Block b) { w.level.setBlockAndUpdate(pos, b.defaultBlockState()); }
    Block at() { return w.level.getBlockState(pos).getBlock(); }

    /**
     * Restores the zombie to 20 health and clears invulnerability before each hit, then returns
     * the damage taken.
     */
    float hit(float a) {
        z.setHealth(20);
        z.invulnerableTime = 0;
        z.hurt(w.player.damageSources().playerAttack(w.player), a);
        return 20 - z.getHealth();
    }

    @Test
    void sawsAMobWhileUseIsHeld() {
        z.setPos(0, 0, 2);
        // No damage lands during the first 20 ticks of holding. After round(20 / f) + 1 more ticks
        // the zombie has lost 18 × damage_ratio / f, which earns 2 experience.
        use(20);
        assertEquals(20f, z.getHealth());
        double f = stat("frequency");
        w.tick((int) Math.round(20 / f) + 1);
        assertEquals(20 - 18 * stat("damage_ratio") / f, z.getHealth(), 1e-4);
        assertEquals(2.0, xp());
    }

    @Test
    void stripsFirstThenMinesAndClearsProgress() {
        z.discard();
        put(Blocks.OAK_LOG);
        // Using the saw on a log strips it without starting to hold. useOn on a birch log does the
        // same.
        use(1);
        assertEquals(Blocks.STRIPPED_OAK_LOG, at());
        assertFalse(w.player.isUsingItem());
        put(Blocks.BIRCH_LOG);
        item.useOn(new UseOnContext(w.player, InteractionHand.MAIN_HAND, (BlockHitResult) w.player.pick(5, 1, false)));
        assertEquals(Blocks.STRIPPED_BIRCH_LOG, at());
        put(Blocks.AIR);
        // Holding in empty air keeps going. A spruce log placed in front is mined within 3 ticks
        // for 1 experience.
        use(20);
        put(Blocks.SPRUCE_LOG);
        w.tick(3);
        assertEquals(Blocks.AIR, at());
        assertEquals(1.0, xp());
        put(Blocks.STONE);
        w.tick(4);
        w.player.setYRot(180);
        w.tick(1);
        w.player.setYRot(0);
        w.tick(1);
        w.player.releaseUsingItem();
        // The progress updates trace as follows. The spruce log gives 4, 8, then -1 when it
        // breaks. The stone gives 0 four times, -1 when the player turns to yaw 180, 0 on turning
        // back, and -1 on release.
        assertEquals(List.of(4, 8, -1, 0, 0, 0, 0, -1, 0, -1), w.level.blockProgress.stream().map(r -> r.progress()).toList());
    }

    @Test
    void sawingKeepsToTheBreakRules() {
        z.discard();
        // In adventure mode the held saw leaves the log standing and gives no experience.
        w.player.gameMode.changeGameModeForPlayer(GameType.ADVENTURE);
        use(20);
        put(Blocks.SPRUCE_LOG);
        w.tick(3);
        assertEquals(Blocks.SPRUCE_LOG, at());
        assertEquals(0.0, xp());
    }

    @Test
    void tearFollowsUpEachHitOnce() {
        // At level 3, one 4-damage hit is followed within 60 ticks by tear_count tears of 4 ×
        // tear_damage each. Each tear gives one experience point.
        RelicsStandIn.setAbilityLevel(saw, "chainsaw", 3);
        hit(4);
        long n = Math.round(stat("tear_count"));
        w.tick(60);
        assertEquals(16 - n * 4 * stat("tear_damage"), z.getHealth(), 1e-4);
        assertEquals(n, xp());
    }

    @Test
    void bleedStacksPerQuickHitUpToTheCap() {
        RelicsStandIn.setAbilityLevel(saw, "chainsaw", 5);
        double b = stat("bleed_bonus"), max = stat("max_bonus");
        // At level 5, hit i deals 0.5 × (1 + min(max_bonus, i × bleed_bonus)). The loop runs three
        // hits past the cap to show it holds. After bleed_duration + 1 tick, a hit is back to
        // plain 0.5.
        for (int i = 0; i < max / b + 3; i++) assertEquals(0.5 * (1 + Math.min(max, i * b)), hit(0.5f), 1e-4);
        w.tick((int) (stat("bleed_duration") * 20) + 1);
        assertEquals(0.5f, hit(0.5f));
    }
}
