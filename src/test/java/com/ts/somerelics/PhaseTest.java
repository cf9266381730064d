/*
 * Exercises the Phase belt's warp and disorder abilities. Before each test, the setup builds a
 * fresh world with a stone floor at y -1 and wears the belt with warp at 4 and disorder at 10. It
 * also places a no-AI zombie at AT and ticks once. Warp charges build up over time and are spent
 * dodging the arrow from shoot; disorder moves the zombie. Both ending positions are checked with
 * assertSafe.
 */
package com.ts.somerelics;

import static it.hurts.sskirillss.relics.utils.RelicsStandIn.*;
import static com.ts.somerelics.item.PhaseItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.item.PhaseItem;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class PhaseTest {
    TestWorld w; ItemStack s; PhaseItem r; Zombie z;
    final Vec3 AT = new Vec3(2.5, 0, 0.5);

    @BeforeEach
    void setup() {
        w = new TestWorld();
        // The floor covers x -9..11 and z -9..9, so teleport targets within about 8 blocks have
        // solid ground for assertSafe.
        for (int x = -9; x < 12; x++) for (int y = -9; y < 10; y++)
            w.level.setBlockAndUpdate(new BlockPos(x, -1, y), Blocks.STONE.defaultBlockState());
        s = w.wear(ModItems.PHASE.get(), "belt");
        r = (PhaseItem) s.getItem();
        setAbilityLevel(s, "warp", 4);
        setAbilityLevel(s, "disorder", 10);
        z = new Zombie(w.level);
        z.setNoAi(true);
        z.setPos(AT);
        w.level.addFreshEntity(z);
        w.tick(1);
    }

    /**
     * Ticks per charge: warp_interval seconds times 20, truncated by the int cast.
     */
    int interval() { return (int) (r.getStatValue(s, "warp", "warp_interval") * 20); }
    double xp() { return getRelicData(s).getLevelingData().getExperience(); }
    int charges() { return getWarpCharges(s); }

    void shoot() {
        // The arrow starts at x -6.5, one block up, and moves +2 in x per tick. Four ticks carry
        // it 8 blocks, to x 1.5, past a player at the origin.
        var a = new Arrow(w.level, -6.5, 1, 0, ItemStack.EMPTY, null);
        a.setDeltaMovement(2, 0, 0);
        w.level.addFreshEntity(a);
        w.tick(4);
    }

    void assertSafe(BlockPos p) {
        var l = w.level;
        // A spot is safe when the block below is solid and the feet and head blocks are air.
        assertTrue(l.getBlockState(p.below()).isSolid() && l.getBlockState(p).isAir() && l.getBlockState(p.above()).isAir());
    }

    @Test
    void warpDodge() {
        // One interval yields exactly one charge.
        w.tick(interval());
        assertEquals(1, charges());
        double xp = xp();
        shoot();
        // The dodge spends the charge, takes no damage and gives one experience point. The move
        // runs mostly along z, and its length is between 2.2 and 5.8.
        assertTrue(charges() == 0 && w.player.getHealth() == 20f && xp() == xp + 1);
        Vec3 d = w.player.position();
        assertTrue(Math.abs(d.z) > Math.abs(d.x) && d.length() > 2.2 && d.length() < 5.8);
        assertSafe(w.player.blockPosition());
    }

    @Test
    void chargeCap() {
        // Three intervals plus 20 ticks still leave 2 charges, so charges cap at 2. At the cap the
        // tooltip's first line reads "2 / 2" and the bar width is 13.
        w.tick(interval() * 3 + 20);
        assertEquals(2, charges());
        var tip = new java.util.ArrayList<net.minecraft.network.chat.Component>();
        r.appendHoverText(s, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        assertEquals("Warp charges: 2 / 2", tip.get(0).getString());
        assertEquals(13, r.getBarWidth(s));
    }

    @Test
    void noChargeOrDisabled() {
        // With no charge yet, the arrow hits and health drops to 16. At relic level 5, casting
        // both abilities switches them off: no charge builds and the zombie stays put.
        shoot();
        assertEquals(16f, w.player.getHealth());
        setRelicLevel(s, 5);
        assertTrue(cast(w.player, s, "warp") && cast(w.player, s, "disorder"));
        w.tick(interval() + 20);
        assertTrue(charges() == 0 && z.position().equals(AT));
        setWarpCharges(s, 1);
        // Even with a charge set by hand, the charge stays at 1 and health stays at 16 after the
        // arrow.
        shoot();
        assertTrue(w.player.getHealth() == 16f && charges() == 1);
    }

    @Test
    void disorderMovesMob() {
        // Relic level 5 lets disorder act. The loop ticks at most 400 times, stopping as soon as
        // the zombie moves.
        setRelicLevel(s, 5);
        for (int i = 0; i < 400 && z.position().equals(AT); i++) w.tick(1);
        Vec3 d = z.position().subtract(AT);
        assertTrue(Math.abs(d.x) <= 8 && Math.abs(d.z) <= 8 && d.length() > 0.1);
        assertSafe(z.blockPosition());
        // The zombie's yaw equals atan2(-dx, dz) in degrees, so it faces along its own
        // displacement. Twenty more ticks add one experience point.
        assertEquals((float) Math.toDegrees(Math.atan2(-d.x, d.z)), z.getYRot(), 1e-3);
        double xp = xp();
        w.tick(20);
        assertEquals(xp + 1, xp());
    }
}
