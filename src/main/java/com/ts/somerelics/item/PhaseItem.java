/*
 * A wearable relic with two abilities: warp, which stores charges on the stack and spends one to
 * dodge a projectile by teleporting the wearer sideways, and disorder, which periodically
 * teleports nearby living entities at random. curioTick runs on the server and adds a warp charge
 * each time a cooldown target stored under KEY_NEXT_WARP expires. It also runs the disorder pulse.
 * The static event handler spends charges on projectile hits and restarts that same timer when it
 * is not running. Both paths write the changed stack back into the Curios slot through
 * syncCuriosUI, and both use playTeleportEffects for sound and particles.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.entity.PhaseMirrorEntity;
import com.ts.somerelics.util.DataManager;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class PhaseItem extends SomeRelicWearableItemBase {
    /**
     * Ability and stat ids. The template builders and every getStatValue, isAbilityTicking and
     * addRelicExperience call must use the same strings, or the lookups will not match.
     */
    private static final String warp = "warp";
    private static final String disorder = "disorder";

    private static final String disorder_interval = "disorder_interval";
    private static final String disorder_chance = "disorder_chance";
    private static final String disorder_radius = "disorder_radius";
    private static final String warp_interval = "warp_interval";

    private static final String warp_max_charges = "warp_max_charges";

    /**
     * Cooldown key shared by the regeneration logic in curioTick and the spend logic in the
     * projectile handler, so both read and reset one timer.
     */
    public static final String KEY_NEXT_WARP = "next_warp";

    public PhaseItem() {
        // The charge component defaults to 0, so a fresh stack has no charges and its durability
        // bar starts hidden.
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC)
                .component(ModDataComponents.PHASE_WARP_CHARGES.get(), 0));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // warp_interval and disorder_interval are in seconds and are converted to ticks (×20) at
        // use. warp_max_charges is rounded to an int wherever it is read. disorder_chance is a
        // percentage compared against nextFloat() × 100. disorder_radius is in blocks. Disorder
        // only unlocks at relic level 5.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(warp)
                                .initialMaxLevel(10)
                                .modes("enabled", "disabled")
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.CYCLE_MODE)
                                        .container(RelicsRelicContainers.CURIOS.get())
                                        .build())
                                .stat(AbilityStatTemplate.builder(warp_interval)
                                        .initialValue(32, 26)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 11)
                                        .formatValue(value -> MathUtils.round(value, 1))
                                        .build())
                                .stat(AbilityStatTemplate.builder(warp_max_charges)
                                        .initialValue(0.5, 1)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 4)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(warp)
                                                .build())
                                        .build())
                                .build())
                        .ability(AbilityTemplate.builder(disorder)
                                .initialMaxLevel(10).requiredLevel(5)
                                .modes("enabled", "disabled")
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.CYCLE_MODE)
                                        .container(RelicsRelicContainers.CURIOS.get())
                                        .build())
                                .stat(AbilityStatTemplate.builder(disorder_interval)
                                        .initialValue(2.5, 1.5)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.5)
                                        .formatValue(value -> MathUtils.round(value, 1))
                                        .build())
                                .stat(AbilityStatTemplate.builder(disorder_chance)
                                        .initialValue(10, 15)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 25)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(disorder_radius)
                                        .initialValue(2, 5)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 8)
                                        .formatValue(value -> MathUtils.round(value, 1))
                                        .build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(disorder)
                                                .build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(100)
                        .step(100)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.END_LIKE)
                        .build())
                .build();
    }

    /**
     * Returns whatever findItem reports. isAbilityTicking compares this result by reference, so
     * only that exact stack instance counts as the active one.
     */
    public static ItemStack findPhase(LivingEntity entity) {
        return findItem(entity, ModItems.PHASE.get());
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is shown only while at least one charge is stored.
        return getWarpCharges(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int currentCharges = getWarpCharges(stack);
        // The max is read without an entity and rounded the same way as in the tooltip and in
        // curioTick, so all three agree on the limit.
        int maxCharges = (int) MathUtils.round(getStatValue(stack, warp, warp_max_charges), 0);
        // Guarding maxCharges > 0 avoids dividing by zero. The clamp keeps the bar full if stored
        // charges exceed a lowered max.
        float progress = maxCharges > 0 ? Mth.clamp((float) currentCharges / maxCharges, 0.0F, 1.0F) : 0.0F;
        // 13 is the full bar width. For example, 2 of 4 charges gives 0.5 × 13 = 6.5, which rounds
        // to 7.
        return Math.round(13.0F * progress);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 9315498; // Фиолетовый цвет для заряда варпа
    }

    public static int getWarpCharges(ItemStack stack) {
        // A stack without the component reads as 0 charges.
        return stack.getOrDefault(ModDataComponents.PHASE_WARP_CHARGES.get(), 0);
    }

    public static void setWarpCharges(ItemStack stack, int charges) {
        // Negative requests clamp to 0. The component is written only when the value actually
        // changes, so an unchanged count leaves the stack untouched.
        int clamped = Math.max(0, charges);
        if (getWarpCharges(stack) != clamped) {
            stack.set(ModDataComponents.PHASE_WARP_CHARGES.get(), clamped);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Current and max charges are appended after the base tooltip, with the max rounded
        // exactly as in getBarWidth.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        int currentCharges = getWarpCharges(stack);
        int maxCharges = (int) MathUtils.round(getStatValue(stack, warp, warp_max_charges), 0);
        tooltipComponents.add(Component.translatable("tooltip.somerelics.phase.charges", currentCharges, maxCharges)
                .withStyle(ChatFormatting.DARK_PURPLE));
    }

    /**
     * Reports whether an ability should run. The stack must be non-empty, and if an entity is
     * given, it must be the very instance findPhase returns, not an equal copy. The mode must not
     * be "disabled". A null entity skips both the identity check and canPlayerUse, so only the
     * mode decides.
     */
    public boolean isAbilityTicking(LivingEntity entity, ItemStack stack, String ability) {
        if (stack.isEmpty()) return false;
        if (entity != null && findPhase(entity) != stack) return false;

        AbilityData abilityData = getAbilityData(entity, stack, ability);
        return abilityData != null && !"disabled".equals(abilityData.getMode())
                && (entity == null || abilityData.canPlayerUse(entity));
    }

    /**
     * Entity-free form, checking only emptiness and mode.
     */
    public boolean isAbilityTicking(ItemStack stack, String ability) {
        return isAbilityTicking(null, stack, ability);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        // All ticking logic is server-side and applies only to players.
        if (slotContext.entity().level().isClientSide() || !(slotContext.entity() instanceof Player player))
            return;

        Level level = player.level();

        // Warp regeneration only advances while the ability is both unlocked and in a mode other
        // than disabled.
        if (isAbilityUnlocked(player, stack, warp) && isAbilityTicking(player, stack, warp)) {
            int currentWarp = getWarpCharges(stack);
            int maxWarp = (int) MathUtils.round(getStatValue(player, stack, warp, warp_max_charges), 0);

            if (currentWarp < maxWarp) {
                long targetTime = DataManager.getCustomCooldownTarget(stack, KEY_NEXT_WARP);
                // Seconds become ticks and are truncated. For example, 30.0 seconds becomes 600
                // ticks.
                long intervalTicks = (long) (getStatValue(player, stack, warp, warp_interval) * 20);
                // A target of 0 or less is treated as no timer. The first pass only starts the
                // countdown, so the first charge arrives one full interval later.
                if (targetTime <= 0) {
                    DataManager.setCustomCooldownTarget(stack, KEY_NEXT_WARP, level, intervalTicks);
                } else if (!DataManager.isCustomCooldownActive(stack, KEY_NEXT_WARP, level)) {
                    // When the timer has run out, one charge is added and the timer restarts
                    // immediately. At most one charge is granted per tick, and the regenerated
                    // count never passes maxWarp.
                    setWarpCharges(stack, currentWarp + 1);
                    DataManager.setCustomCooldownTarget(stack, KEY_NEXT_WARP, level, intervalTicks);
                    // The updated stack is pushed into the Curios handler so the slot holds the
                    // new charge count.
                    syncCuriosUI(player, stack);

                    if (level instanceof ServerLevel sl)
                        sl.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1, player.getZ(),
                                10, 0.3, 0.5, 0.3, 0.05);
                }
            } else {
                // At full charges the timer is cleared. Once a charge is spent, regeneration then
                // starts a full fresh interval instead of resuming an old one.
                if (DataManager.getCustomCooldownTarget(stack, KEY_NEXT_WARP) > 0)
                    DataManager.removeCustomCooldown(stack, KEY_NEXT_WARP);
            }
        }

        if (isAbilityUnlocked(player, stack, disorder) && isAbilityTicking(player, stack, disorder)) {
            // Disorder earns 1 experience once per second (every 20 ticks) while active, whether
            // or not anything is moved.
            if (player.tickCount % 20 == 0)
                addRelicExperience(player, stack, disorder, disorder, 1);
            // The interval in ticks is floored at 1 so the modulo below never divides by zero. For
            // example, 2.5 s gives 50 ticks, and 0.02 s truncates to 0 and becomes 1.
            int intervalTicks = Math.max(1,
                    (int) (getStatValue(player, stack, disorder, disorder_interval) * 20));

            // Pulses fire on multiples of the player's own tickCount, so changing the interval
            // shifts when the next pulse lands.
            if (player.tickCount % intervalTicks == 0) {
                float radius = (float) getStatValue(player, stack, disorder, disorder_radius);
                float chance = (float) getStatValue(player, stack, disorder, disorder_chance);

                // The search area is a box extending radius blocks beyond the player's hitbox on
                // every side, not a sphere.
                AABB fieldBox = player.getBoundingBox().inflate(radius);
                List<LivingEntity> affectedEntities = level.getEntitiesOfClass(LivingEntity.class, fieldBox,
                        e -> e.isAlive() && e != player);

                for (LivingEntity entity : affectedEntities) {
                    // Each entity rolls independently. With chance 25, nextFloat() × 100 falls
                    // below 25 about a quarter of the time.
                    if (player.getRandom().nextFloat() * 100 < chance) {
                        // The radius is truncated to an int for the landing search. A null result
                        // means no spot was found, and the entity stays put.
                        Vec3 safe = PhaseMirrorEntity.findLandPos(entity, (int) radius, 3);
                        if (safe != null) {
                            Vec3 oldPos = entity.position();
                            Vec3 displacement = safe.subtract(oldPos);

                            // Moves shorter than 0.1 blocks (squared length 0.01) are skipped.
                            // This also keeps normalize away from a near-zero vector.
                            if (displacement.lengthSqr() > 0.01) {
                                Vec3 portalDir = displacement.normalize();
                                // The entity keeps a push of 0.6 blocks per tick along the jump
                                // direction. Grounded entities get an extra 0.2 upward and are
                                // marked airborne so the lift is not cancelled at once.
                                Vec3 portalMotion = portalDir.scale(0.6);

                                if (entity.onGround()) {
                                    portalMotion = portalMotion.add(0, 0.2, 0);
                                    entity.setOnGround(false);
                                }

                                // Поворот по направлению смещения
                                float forwardYaw = (float) Math
                                        .toDegrees(Math.atan2(-portalDir.x, portalDir.z));
                                // Pitch is kept as it was, and only the heading changes.
                                float currentPitch = entity.getXRot();

                                // Принудительный телепорт
                                if (entity instanceof ServerPlayer sp) {
                                    // Телепортация игроков через пакеты
                                    sp.connection.teleport(safe.x, safe.y, safe.z, forwardYaw, currentPitch);
                                    // Setting velocity on the server alone does not move a
                                    // player's client. hurtMarked plus the explicit motion packet
                                    // make the client apply portalMotion.
                                    sp.setDeltaMovement(portalMotion);
                                    sp.hurtMarked = true;
                                    sp.connection.send(new ClientboundSetEntityMotionPacket(sp));
                                } else {
                                    // Для мобов: обычный перенос с явной установкой поворотов
                                    entity.teleportTo(safe.x, safe.y, safe.z);
                                    // Velocity is set after teleportTo so the push starts from the
                                    // new position.
                                    entity.setDeltaMovement(portalMotion);
                                    
                                    // Полностью задаем угол тела
                                    entity.setYRot(forwardYaw);
                                    // Yaw, head yaw and body yaw are all set, so the mob's look
                                    // and its body both face the jump direction.
                                    entity.setXRot(currentPitch);
                                    
                                    // Вручную задаем поворот головы и тела
                                    entity.yHeadRot = forwardYaw;
                                    entity.yBodyRot = forwardYaw;
                                    
                                    // Отмечаем для синхронизации скорости с клиентами
                                    entity.hurtMarked = true;
                                }

                                // Эффекты
                                playTeleportEffects(level, oldPos, safe);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the given stack into the first Curios slot holding a Phase item. If more than one is
     * worn, only the first slot is updated. A missing Curios inventory or handler makes this a
     * no-op.
     */
    private void syncCuriosUI(Player player, ItemStack stack) {
        CuriosApi.getCuriosInventory(player).ifPresent(inv ->
                inv.findFirstCurio(ModItems.PHASE.get()).ifPresent(slot -> {
                    ICurioStacksHandler handler = inv.getCurios().get(slot.slotContext().identifier());
                    if (handler != null)
                        handler.getStacks().setStackInSlot(slot.slotContext().index(), stack);
                }));
    }

    /**
     * Registered automatically on the event bus. HIGHEST priority lets the dodge cancel the impact
     * before normal-priority listeners see it.
     */
    @EventBusSubscriber
    public static class PhaseOrbEvents {
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onProjectileImpact(ProjectileImpactEvent event) {
            HitResult hitResult = event.getRayTraceResult();
            // Only projectiles that hit a player entity are handled, and only on the server.
            if (hitResult.getType() != HitResult.Type.ENTITY) return;

            if (!(((EntityHitResult) hitResult).getEntity() instanceof Player player))
                return;
            if (player.level().isClientSide()) return;

            // An absent or empty curio means nothing to spend.
            ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.PHASE.get());
            if (stack == null || stack.isEmpty()) return;
            PhaseItem relic = (PhaseItem) stack.getItem();

            if (!relic.isAbilityTicking(player, stack, warp)) return;

            int currentCharges = getWarpCharges(stack);
            if (currentCharges <= 0) return;

            // The charge is spent and the impact is cancelled before a landing spot is looked for,
            // so both happen even if no teleport follows.
            setWarpCharges(stack, currentCharges - 1);

            // A running timer keeps its progress. Only a cleared or expired timer is restarted
            // from a full interval.
            if (!DataManager.isCustomCooldownActive(stack, KEY_NEXT_WARP, player.level())) {
                long intervalTicks = (long) (relic.getStatValue(player, stack, warp, warp_interval) * 20);
                DataManager.setCustomCooldownTarget(stack, KEY_NEXT_WARP, player.level(), intervalTicks);
            }

            event.setCanceled(true);
            Projectile projectile = event.getProjectile();
            // The projectile's velocity gives the dodge axis. If its squared speed is 0.001 or
            // less, the player's look direction is used instead.
            Vec3 projectileDir = projectile.getDeltaMovement().lengthSqr() > 0.001
                    ? projectile.getDeltaMovement().normalize()
                    : player.getLookAngle();

            teleportToSideSector(player, projectileDir);

            relic.syncCuriosUI(player, stack);
            // Each successful dodge grants 1 warp experience.
            relic.addRelicExperience(player, stack, warp, warp, 1);
        }

        /**
         * Picks a random side, left (+90°) or right (-90°), plus a spread in [-30°, 30°). It
         * rotates the projectile direction in the horizontal plane by that angle and teleports 3
         * to 5 blocks along the result.
         */
        private static void teleportToSideSector(Player player, Vec3 projectileDir) {
            boolean isLeft = player.getRandom().nextBoolean();
            float baseAngleDeg = isLeft ? 90.0f : -90.0f;
            float spreadDeg = (player.getRandom().nextFloat() - 0.5f) * 60.0f;
            double finalAngleRad = Math.toRadians(baseAngleDeg + spreadDeg);

            double cos = Math.cos(finalAngleRad);
            double sin = Math.sin(finalAngleRad);
            // This is a standard 2D rotation of (x, z). A projectile moving along +Z (0, 0, 1)
            // rotated by 90° gives (-1, 0), which is pure -X.
            double dirX = projectileDir.x * cos - projectileDir.z * sin;
            double dirZ = projectileDir.x * sin + projectileDir.z * cos;

            // Vertical motion is dropped before normalizing, so the dodge is always horizontal.
            Vec3 sideSectorDir = new Vec3(dirX, 0, dirZ).normalize();
            double distance = 3.0 + player.getRandom().nextDouble() * 2.0;

            // A null target means no landing spot was found, so the player is not moved and no
            // effects play.
            Vec3 targetPos = PhaseMirrorEntity.findLandPosTowards(player, sideSectorDir, distance, 2);
            if (targetPos != null) {
                Vec3 oldPos = player.position();
                player.teleportTo(targetPos.x, targetPos.y, targetPos.z);
                playTeleportEffects(player.level(), oldPos, targetPos);
            }
        }
    }

    /**
     * Shared by both teleport paths. Passing a null player to playSound means everyone nearby
     * hears the sound, including the entity that moved.
     */
    public static void playTeleportEffects(Level level, Vec3 oldPos, Vec3 newPos) {
        // Звук телепортации (как у эндерменов), громкость 1.0, питч 1.3
        level.playSound(null, oldPos.x, oldPos.y, oldPos.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.3F);
        level.playSound(null, newPos.x, newPos.y, newPos.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.3F);

        // Частицы только на сервере, рассылаются клиентам пакетами
        if (level instanceof ServerLevel serverLevel) {
            // 25 particles are placed 1 block up, around body height, with spreads of 0.3/0.5/0.3
            // and speed 0.05.
            serverLevel.sendParticles(ParticleTypes.PORTAL,
                    oldPos.x, oldPos.y + 1.0, oldPos.z,
                    25, 0.3, 0.5, 0.3, 0.05);
            serverLevel.sendParticles(ParticleTypes.PORTAL,
                    newPos.x, newPos.y + 1.0, newPos.z,
                    25, 0.3, 0.5, 0.3, 0.05);
        }
    }
}
