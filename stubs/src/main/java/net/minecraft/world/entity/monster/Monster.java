// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.monster.Monster (see README: stubs/).
package net.minecraft.world.entity.monster;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob {
    private int attackCooldown;

    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMonsterAttributes() {
        return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE);
    }

    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        LivingEntity target = getTarget();
        if (target == null) {
            if (tickCount % 10 == 0) {
                findTarget();
            }
            return;
        }
        if (target instanceof Player p && !canTarget(p)) {
            setTarget(null);
            return;
        }
        double reach = 2.0 + (getBbWidth() + target.getBbWidth()) / 2.0;
        if (attackCooldown <= 0 && distanceToSqr(target) <= reach * reach) {
            attackCooldown = 20;
            swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            doHurtTarget(target);
        }
    }

    private boolean canTarget(Player player) {
        if (!player.canBeSeenAsEnemy()) {
            return false;
        }
        double range = Math.max(getAttributeValue(Attributes.FOLLOW_RANGE) * player.getVisibilityPercent(this), 2.0);
        return distanceToSqr(player) <= range * range;
    }

    private void findTarget() {
        List<? extends Player> players = level().players();
        players.stream()
                .filter(this::canTarget)
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .ifPresent(this::setTarget);
    }
}
