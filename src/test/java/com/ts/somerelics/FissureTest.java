/*
 * Exercises the Fissure belt's flicker ability at levels 1, 2, 3 and 5. setup wears the belt, sets
 * the level, ticks once and places a zombie with no AI and no armor at (0.5, 0, 3.5). loss turns
 * the player to a given yaw and hits the zombie with a 4-damage player attack, returning the
 * health it lost. The tests then check where the player ends up, attribute values computed from
 * the relic's own stats, the cooldown, and how long the level 5 invisibility and protection last.
 */
package com.ts.somerelics;

import static com.ts.somerelics.item.FissureItem.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.FissureItem;
import it.hurts.sskirillss.relics.utils.RelicsStandIn;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.CuriosStandIn;

class FissureTest {
    TestWorld w = new TestWorld();
    ServerPlayer p = w.player;
    FissureItem r = (FissureItem) ModItems.FISSURE.get();
    ItemStack st;
    Zombie z = new Zombie(w.level);

    /**
     * Must run before stat or loss, because st stays null until the belt is worn here.
     */
    private void setup(int lv) {
        st = w.wear(r, "belt");
        RelicsStandIn.setAbilityLevel(st, flicker, lv);
        w.tick(1);
        z.setNoAi(true);
        z.getAttribute(ARMOR).setBaseValue(0);
        z.moveTo(0.5, 0, 3.5, 0, 0);
        w.level.addFreshEntity(z);
    }

    /**
     * Reads a flicker stat by name for this player and stack, so expected values follow whatever
     * the relic's configuration yields.
     */
    private double stat(String s) { return r.getStatValue(p, st, flicker, s); }
    private float loss(float yaw) {
        float hp = z.getHealth();
        // Resetting invulnerableTime lets repeated loss calls in one test each deal their damage.
        z.invulnerableTime = 0;
        p.setYRot(yaw);
        z.hurt(p.damageSources().playerAttack(p), 4);
        return hp - z.getHealth();
    }

    private void is(double v, Holder<Attribute> a) { assertEquals(v, p.getAttributeValue(a), 1e-6); }
    private boolean hurtMe() { return p.hurt(p.damageSources().generic(), 4); }

    @Test
    void flickerBehindTarget() {
        setup(1);
        // At level 1, movement speed is the base 0.1 scaled by 1 + improve.
        is(0.1 * (1 + stat(improve)), MOVEMENT_SPEED);
        loss(0);
        // After the hit the player stands at (0.5, 0, 2). The cooldown is the cooldown stat in
        // seconds times 20, rounded to ticks, and one experience point is granted.
        assertEquals(0, p.distanceToSqr(0.5, 0, 2), 1e-6);
        assertEquals(Math.round(stat(cooldown) * 20), r.getAbilityCooldown(p, st, flicker));
        assertEquals(1, RelicsStandIn.getRelicData(st).getLevelingData().getExperience());
    }

    @Test
    void wallStop() {
        setup(1);
        // Stone at block (0, 0, 2) stops the move, so the player ends at z 3.35 instead of 2.
        w.level.setBlockAndUpdate(new BlockPos(0, 0, 2), Blocks.STONE.defaultBlockState());
        loss(0);
        assertEquals(3.35, p.getZ(), 1e-6);
    }

    @Test
    void backstabAngle() {
        setup(2);
        // The test puts yaw 61 outside the backstab angle (plain 4 damage) and yaw -60 inside it
        // (4 × (1 + backstab_bonus)).
        assertEquals(4, loss(61), 1e-4);
        assertEquals(4 * (1 + stat(backstab_bonus)), loss(-60), 1e-4);
    }

    @Test
    void dislocationTimerAndTargetDrop() {
        setup(3);
        z.setTarget(p);
        // At level 3 the hit clears the zombie's target and adds burst attack damage and speed.
        // The bonus holds through 60 more ticks and is gone on the 61st, leaving attack damage at
        // 1.
        loss(180);
        assertNull(z.getTarget());
        is(1 + stat(burst_damage), ATTACK_DAMAGE);
        is(0.1 * (1 + stat(improve)) * (1 + stat(burst_speed)), MOVEMENT_SPEED);
        w.tick(60);
        is(1 + stat(burst_damage), ATTACK_DAMAGE);
        w.tick(1);
        is(1, ATTACK_DAMAGE);
    }

    @Test
    void raidHidesProtectsAndBoosts() {
        setup(5);
        // At level 5, after the hit the zombie cannot retarget the player, visibility is 0,
        // generic damage is refused and reach grows by raid_range. The next hit deals 4 × (1 +
        // raid_upgrade) and uses up the reach bonus. The protection lasts 10 more ticks and ends
        // on the 11th. Unequipping the belt and ticking clears the invisibility tag.
        loss(180);
        z.setTarget(p);
        assertNull(z.getTarget());
        assertEquals(0, p.getVisibilityPercent(z));
        assertFalse(hurtMe());
        is(3 + stat(raid_range), ENTITY_INTERACTION_RANGE);
        assertEquals(4 * (1 + stat(raid_upgrade)), loss(180), 1e-4);
        is(3, ENTITY_INTERACTION_RANGE);
        w.tick(10);
        assertFalse(hurtMe());
        w.tick(1);
        assertTrue(hurtMe());
        CuriosStandIn.unequip(p, "belt", 0);
        w.tick(1);
        assertFalse(p.getPersistentData().contains(TAG_FISSURE_INVIS_ACTIVE));
    }
}
