/*
 * Turns a worn relic into a layered damage shield for players, keeping all shield state in the
 * PROTECTION_SHIELD data component on the stack. Every reader first calls getShieldData, which
 * resizes the layer list to the current layer count, and then writes a whole new record through
 * setShieldData. Incoming damage and, with the barrier talent, projectiles are absorbed by the
 * first unbroken layer. tickShield recharges layers on a 20/60/120-tick schedule. Overclock pins
 * one layer that cannot break until it ends, and DataManager's KEY_OVERCLOCK_ACTIVE timer tells
 * every path whether it is running.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.mixin.AbstractHurtingProjectileAccessor;
import com.ts.somerelics.mixin.ShulkerBulletAccessor;
import com.ts.somerelics.util.DataManager;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Worn relic with stack size 1 whose stack always carries a shield component, starting from EMPTY
 * until getShieldData rebuilds it to the layer count.
 */
public class ProtectionItem extends SomeRelicWearableItemBase {

    // === ABILITY KEYS ===
    public static final String forcefield = "forcefield";
    public static final String overclock = "overclock";

    // === TALENT KEYS ===
    public static final String syntony = "syntony";
    public static final String barrier = "barrier";
    public static final String bulwark = "bulwark";

    // === STAT KEYS ===
    public static final String layers = "layers";
    public static final String durability = "durability";
    public static final String damage_ratio = "damage_ratio";
    public static final String recharge = "recharge";
    public static final String health_ratio = "health_ratio";
    public static final String sec_cap = "sec_cap";
    public static final String hit_cap = "hit_cap";
    public static final String duration = "duration";
    public static final String cooldown = "cooldown";

    // === OVERCLOCK TRACKING KEY ===
    public static final String KEY_OVERCLOCK_ACTIVE = "overclock_active";

    /**
     * A broken layer rejoins the rotation once recharged to this share of its own max durability.
     * For example, maxDur 30 needs round(24.0) = 24 durability.
     */
    private static final float FIXED_REBOOT_THRESHOLD = 0.8f;

    public ProtectionItem() {
        super(new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .component(ModDataComponents.PROTECTION_SHIELD.get(), ModDataComponents.ProtectionShieldData.EMPTY));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Forcefield is passive and unlocks syntony, barrier and bulwark at ranks 2, 3 and 5.
        // Overclock needs relic level 20 and 2 points and is triggered from the curios slot. The
        // duration and cooldown stats are in seconds, since callers multiply them by 20 to get
        // ticks. sec_cap and hit_cap fall as they level, so lower values protect more.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(forcefield)
                                .initialMaxLevel(10)
                                .passive()
                                .rankModifier(2, syntony)
                                .rankModifier(3, barrier)
                                .rankModifier(5, bulwark)
                                .stat(AbilityStatTemplate.builder(layers)
                                        .initialValue(1.0D, 1.0D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 3D)
                                        .formatValue(v -> (int) MathUtils.round(v, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(durability)
                                        .initialValue(6.0D, 10.0D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 25.0D)
                                        .formatValue(v -> (int) MathUtils.round(v, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(damage_ratio)
                                        .initialValue(1.0D, 1.5D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 4.0D)
                                        .formatValue(v -> MathUtils.round(v, 1))
                                        .build())
                                .stat(AbilityStatTemplate.builder(recharge)
                                        .initialValue(0.001D, 0.0025D)          // fraction of max durability per recharge step
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.010D)
                                        .formatValue(v -> MathUtils.round(v * 100D, 2))
                                        .build())
                                .stat(AbilityStatTemplate.builder(health_ratio)
                                        .initialValue(0.05D, 0.1D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.2D)
                                        .formatValue(v -> (int) MathUtils.round(v * 100D, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(sec_cap)
                                        .initialValue(0.8D, 0.7D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.4D)
                                        .formatValue(v -> (int) MathUtils.round(v * 100D, 0))
                                        .build())
                                .build())

                        .ability(AbilityTemplate.builder(overclock)
                                .initialMaxLevel(5)
                                .requiredLevel(20)
                                .requiredPoints(2)
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.INSTANTANEOUS)
                                        .container(RelicsRelicContainers.CURIOS.get())
                                        .build())
                                .stat(AbilityStatTemplate.builder(hit_cap)
                                        .initialValue(0.2D, 0.15D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.07D)
                                        .formatValue(v -> (int) MathUtils.round(v * 100D, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(duration)
                                        .initialValue(5.0D, 7.0D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 11.0D)
                                        .formatValue(v -> (int) MathUtils.round(v, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(cooldown)
                                        .initialValue(130.0D, 120.0D)
                                        .thresholdValue(0D, Double.MAX_VALUE)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 80.0D)
                                        .formatValue(v -> (int) MathUtils.round(v, 0))
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(50.0D)
                        .step(50.0D)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.AQUATIC)
                        .build())
                .build();
    }

    /**
     * Looks up this relic on the entity through the base class's shared search helper.
     */
    public static ItemStack findProtection(LivingEntity entity) {
        return SomeRelicWearableItemBase.findItem(entity, ModItems.PROTECTION.get());
    }

    // === Shield data ===
    public static ModDataComponents.ProtectionShieldData getShieldData(ItemStack stack, int totalLayers) {
        // Returns the stored record unchanged when its layer count matches. Otherwise every layer
        // is rebuilt from identical starting values and cooldownUntil is carried over. The rebuild
        // is stored back on the stack, so a getter call can mutate it. A change in the layers
        // stat, e.g. 1 to 2, therefore wipes the durability of all layers.
        ModDataComponents.ProtectionShieldData data = stack.getOrDefault(ModDataComponents.PROTECTION_SHIELD.get(), ModDataComponents.ProtectionShieldData.EMPTY);
        if (data.layers().size() == totalLayers) return data;
        List<ModDataComponents.ShieldLayer> newLayers = new ArrayList<>(totalLayers);
        for (int i = 0; i < totalLayers; i++) {
            newLayers.add(new ModDataComponents.ShieldLayer(0, true, false, 0));
        }
        ModDataComponents.ProtectionShieldData resetData = new ModDataComponents.ProtectionShieldData(newLayers, -1, 0L, data.cooldownUntil());
        stack.set(ModDataComponents.PROTECTION_SHIELD.get(), resetData);
        return resetData;
    }

    /**
     * Replaces the whole component, so callers must pass a complete record derived from the
     * current one.
     */
    public static void setShieldData(ItemStack stack, ModDataComponents.ProtectionShieldData data) {
        stack.set(ModDataComponents.PROTECTION_SHIELD.get(), data);
    }

    // Toggles overclock: stops it when running, otherwise starts it if off cooldown and a layer is intact
    @Override
    public void activateAbility(String ability, Player player, ItemStack stack) {
        if (player.level().isClientSide()) return;
        if (overclock.equals(ability)) {
            if (!isAbilityUnlocked(player, stack, overclock)) return;

            int totalLayers = getTotalLayers(player, stack, this);
            ModDataComponents.ProtectionShieldData data = getShieldData(stack, totalLayers);

            boolean isRunning = com.ts.somerelics.util.DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level());

            if (isRunning) {
                terminateOverclock(stack, this, player, totalLayers);
            } else {
                if (!isAbilityOnCooldown(player, stack, overclock) && isAct(data) >= 0) {
                    startOverclock(stack, player, totalLayers);
                }
            }
        }
    }

    /**
     * Checks again that overclock is not already running, so a repeated start cannot reset the
     * timer.
     */
    private void startOverclock(ItemStack stack, Player player, int totalLayers) {
        ModDataComponents.ProtectionShieldData data = getShieldData(stack, totalLayers);

        if (DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level())) return;

        int act = isAct(data);
        // With every layer broken, a short 60-tick cooldown is set instead of starting overclock.
        if (act == -1) {
            setAbilityCooldown(player, stack, overclock, 60);
            return;
        }

        // Duration seconds become ticks, e.g. 7 s gives 140. The same length drives both the
        // DataManager timer and the stored end time.
        long durationTicks = (long) (getStatValue(player, stack, overclock, duration) * 20);
        com.ts.somerelics.util.DataManager.setCustomCooldownTarget(stack, KEY_OVERCLOCK_ACTIVE, player.level(), durationTicks);

        // Pins the first unbroken layer as the overclocked one; the damage handlers read this
        // index instead of searching for an unbroken layer.
        setShieldData(stack, data.withAct(act).withEndTime(player.level().getGameTime() + durationTicks));

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1f, 1.8f);
    }

    /**
     * Removes the timer first so that isCustomCooldownActive reports false to everything that runs
     * afterwards. The pinned layer is then marked broken, with its durability kept at zero or
     * below, since overclock hits can push it negative. The broken layer then recharges through
     * tickShield until it reaches the reboot threshold.
     */
    private static void terminateOverclock(ItemStack stack, ProtectionItem relic, Player player, int totalLayers) {
        DataManager.removeCustomCooldown(stack, KEY_OVERCLOCK_ACTIVE);
        ModDataComponents.ProtectionShieldData data = getShieldData(stack, totalLayers);
        int actIdx = data.act();
        List<ModDataComponents.ShieldLayer> layers = new ArrayList<>(data.layers());
        if (actIdx >= 0 && actIdx < layers.size()) {
            ModDataComponents.ShieldLayer act = layers.get(actIdx);
            int newDur = Math.min(0, act.dur());
            layers.set(actIdx, act.withDur(newDur).withBroken(true));
        }
        // Cooldown seconds to ticks, e.g. 120 s gives 2400 ticks, applied as the overclock ability
        // cooldown.
        long cdTicks = (long) (relic.getStatValue(player, stack, overclock, cooldown) * 20);

        // Clears the pinned index to -1 and zeroes both time fields.
        ModDataComponents.ProtectionShieldData updated = new ModDataComponents.ProtectionShieldData(layers, -1, 0L, 0L);
        setShieldData(stack, updated);

        if (player != null) {
            relic.setAbilityCooldown(player, stack, overclock, (int) cdTicks);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 1.2f, 0.6f);
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        if (slotContext.entity().level().isClientSide()) return;
        if (!(slotContext.entity() instanceof Player player)) return;
        tickShield(stack, player);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);
        if (newStack.getItem() == stack.getItem()) return;
        if (slotContext.entity().level().isClientSide()) return;
        if (!(slotContext.entity() instanceof Player player)) return;
        int totalLayers = getTotalLayers(player, stack, this);
        if (DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level())) {
            terminateOverclock(stack, this, player, totalLayers);
        }
    }

    // === Utility: layer count from the layers stat, at least one ===
    public static int getTotalLayers(LivingEntity entity, ItemStack stack, ProtectionItem relic) {
        return Math.max(1, (int) MathUtils.round(relic.getStatValue(entity, stack, forcefield, layers), 0));
    }

    /**
     * Variant without an entity; the stat is read with a null entity.
     */
    public static int getTotalLayers(ItemStack stack, ProtectionItem relic) {
        return getTotalLayers(null, stack, relic);
    }

    /**
     * Layers are used in index order: returns the first unbroken index, or -1 when all are broken
     * or the list is empty.
     */
    public static int isAct(List<ModDataComponents.ShieldLayer> layers) {
        for (int i = 0; i < layers.size(); i++) {
            if (!layers.get(i).broken()) return i;
        }
        return -1;
    }

    public static int isAct(ModDataComponents.ProtectionShieldData data) {
        return isAct(data.layers());
    }

    /**
     * Per-tick shield upkeep. Checking for an expired overclock comes before the 20-tick gate so
     * the end is handled on the first tick after expiry. After that gate, layer state changes only
     * once per second.
     */
    private void tickShield(ItemStack stack, Player player) {
        if (!isAbilityUnlocked(player, stack, forcefield)) return;
        long currentTime = player.level().getGameTime();

        int totalLayers = getTotalLayers(player, stack, this);
        ModDataComponents.ProtectionShieldData data = getShieldData(stack, totalLayers);

        // A target above zero that is no longer active means overclock ran out on its own; data is
        // reread because terminateOverclock replaced it.
        if (DataManager.getCustomCooldownTarget(stack, KEY_OVERCLOCK_ACTIVE) > 0 && !DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level())) {
            terminateOverclock(stack, this, player, totalLayers);
            data = getShieldData(stack, totalLayers);
        }

        boolean inOverclock = DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level());
        if (currentTime % 20 != 0) return;

        boolean dataChanged = false;
        float RP = (float) getStatValue(player, stack, forcefield, recharge);
        List<ModDataComponents.ShieldLayer> layerList = new ArrayList<>(data.layers());

        // The list size equals totalLayers because getShieldData resized it to that count.
        for (int i = 0; i < totalLayers; i++) {
            ModDataComponents.ShieldLayer pLayer = layerList.get(i);

            // dmg counts durability lost in the current second for bulwark, so it resets every 20
            // ticks, even during overclock.
            if (pLayer.dmg() > 0) {
                pLayer = pLayer.withDmg(0);
                dataChanged = true;
            }

            // Recharge runs every 60 ticks and pauses entirely while overclock is active.
            if (!inOverclock && currentTime % 60 == 0) {
                // A layer hit since the last check only clears its hit flag and skips this
                // recharge, so each hit delays regeneration by one cycle.
                if (pLayer.dd()) {
                    pLayer = pLayer.withDd(false);
                    dataChanged = true;
                    layerList.set(i, pLayer);
                    continue;
                }

                boolean broken = pLayer.broken();
                // Broken layers recharge only on 120-tick multiples, which makes them half as
                // frequent as intact ones.
                if (broken && (currentTime % 120 != 0)) {
                    layerList.set(i, pLayer);
                    continue;
                }

                int maxDur = getMaxDur(stack, this, player, i, totalLayers);
                int dur = pLayer.dur();

                if (maxDur > dur) {
                    // Each step adds maxDur × recharge truncated, but never less than 1, capped at
                    // maxDur. For example, maxDur 30 and recharge 0.005 give 0.15, so the layer
                    // gains 1 per step.
                    dur = Math.min(maxDur, dur + (int) Math.max(1f, maxDur * RP));
                    pLayer = pLayer.withDur(dur);
                    // UNBREAK BASED ON FIXED_REBOOT_THRESHOLD
                    if (broken && dur >= Math.round(FIXED_REBOOT_THRESHOLD * maxDur)) {
                        pLayer = pLayer.withBroken(false);
                    }
                    dataChanged = true;
                }
            }
            layerList.set(i, pLayer);
        }

        // Writes back only when something changed, which avoids component updates on idle ticks.
        if (dataChanged) {
            setShieldData(stack, data.withLayers(layerList));
        }
    }

    // Math: MaxDurability
    public static int getMaxDur(ItemStack stack, ProtectionItem relic, Player player, int layerIdx, int totalLayers) {
        float baseD = (float) relic.getStatValue(player, stack, forcefield, durability);

        float factor = 1f + layerIdx * 0.3f;
        float totalDur = baseD * factor;
        // SYNTONY - adds a share of max health
        if (relic.isRankModifierEnabled(player, stack, syntony, forcefield) && player != null) {
            totalDur += player.getMaxHealth() * (float) relic.getStatValue(player, stack, forcefield, health_ratio);
        }
        return (int) MathUtils.round(Math.max(1f, totalDur), 0);
    }

    /**
     * Static handlers registered on the event bus for shield interactions.
     */
    @EventBusSubscriber
    public static class ProtectionEvents {

        /**
         * Returns true when the shield took the hit, with the amount set to 0 and the event
         * cancelled, and false when it did not intervene. During overclock the pinned layer is
         * used; otherwise the first unbroken one is.
         */
        public static boolean onLivingIncomingDamageHIGHEST(LivingIncomingDamageEvent event) {
            if (!(event.getEntity() instanceof Player player)) return false;
            ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.PROTECTION.get());
            if (stack == null || stack.isEmpty()) return false;
            ProtectionItem relic = (ProtectionItem) stack.getItem();
            if (!relic.isAbilityUnlocked(player, stack, forcefield)) return false;
            int totalLayers = getTotalLayers(player, stack, relic);
            ModDataComponents.ProtectionShieldData data = getShieldData(stack, totalLayers);

            boolean isOverclock = DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level());
            int activeIdx = isOverclock ? data.act() : isAct(data);

            if (activeIdx == -1 || activeIdx >= data.layers().size()) return false;

            float damage = event.getAmount();
            if (damage <= 0f) return false;

            ModDataComponents.ShieldLayer activeLayer = data.layers().get(activeIdx);
            int curDur = activeLayer.dur();

            int maxDur = getMaxDur(stack, relic, player, activeIdx, totalLayers);

            // DAMAGE-TO-DURABILITY
            float damageRatio = Math.max(0.1f, (float) relic.getStatValue(player, stack, forcefield, damage_ratio));
            // Damage turns into durability at damage_ratio per point, with the ratio floored at
            // 0.1 and at least 1 durability per hit. For example, 9 damage at ratio 2 gives
            // round(4.5) = 5.
            int requiredDur = Math.max(1, Math.round(damage / damageRatio));

            // HIT_CAP (OVERCLOCK)
            if (isOverclock) {
                // Overclock caps a single hit's cost at a share of max durability. For example,
                // maxDur 30 and hit_cap 0.15 give round(4.5) = 5.
                float hitCapRatio = (float) relic.getStatValue(player, stack, overclock, hit_cap);
                requiredDur = Math.min(requiredDur, Math.round(maxDur * hitCapRatio));
            }

            // BULWARK: caps durability lost per second
            if (relic.isRankModifierEnabled(player, stack, bulwark, forcefield)) {
                int dmg = activeLayer.dmg();
                // limDur is the most durability this layer may lose within one second. Once
                // reached, further hits that second are blocked free. A hit that would cross it
                // pays only the remainder. For example, limit 21, already lost 18 and required 5:
                // the hit costs 3 and the counter sits at 21.
                float secCapRatio = (float) relic.getStatValue(player, stack, forcefield, sec_cap);
                int limDur = Math.round(maxDur * secCapRatio);
                if (dmg + requiredDur >= limDur) {
                    if (dmg >= limDur) {
                        event.setAmount(0f);
                        event.setCanceled(true);
                        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1f, 1.5f);
                        return true;
                    } else {
                        requiredDur = limDur - dmg;
                        activeLayer = activeLayer.withDmg(limDur);
                    }
                } else {
                    activeLayer = activeLayer.withDmg(dmg + requiredDur);
                }
            }

            // The whole hit is absorbed even if it exceeds the remaining durability; nothing
            // spills to the next layer or to the player.
            int leftDur = curDur - requiredDur;
            // The hit flag makes tickShield skip this layer's next recharge.
            activeLayer = activeLayer.withDd(true);

            // Outside overclock a layer at or below zero breaks; during overclock it stays
            // unbroken and may go negative until terminateOverclock breaks it.
            if (leftDur <= 0 && !isOverclock) {
                activeLayer = activeLayer.withDur(0).withBroken(true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.2f, 0.8f);
            } else {
                activeLayer = activeLayer.withDur(leftDur);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 1.2f);
            }

            List<ModDataComponents.ShieldLayer> updatedLayers = new ArrayList<>(data.layers());
            updatedLayers.set(activeIdx, activeLayer);
            setShieldData(stack, data.withLayers(updatedLayers));
            event.setAmount(0f);
            event.setCanceled(true);
            return true;
        }

        /**
         * BARRIER_TALENT:
         * 1. A projectile hitting the player costs the active layer one durability and is reflected,
         *    aimed at its shooter if still alive, otherwise sent back the way it came.
         * 2. Shulker Bullet: retargeted at the shooter via accessor + selectNextMoveDirection(null).
         * 3. Projectiles owned by the player or already reflected have their impact cancelled.
         * 4. Shulker Bullets are moved out of the player's hitbox before continuing.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onProjectileImpact(ProjectileImpactEvent event) {
            // Only entity hits on players are handled; block hits pass through untouched.
            if (!(event.getRayTraceResult() instanceof EntityHitResult entityHit)) return;
            if (!(entityHit.getEntity() instanceof Player player)) return;

            Projectile proj = event.getProjectile();

            // Projectiles the player owns or that carry the reflected tag pass through any player,
            // whether or not the relic is worn. Stuck shulker bullets are first pushed outside the
            // player.
            if (proj.getOwner() == player || proj.getPersistentData().getBoolean("somerelics:reflected")) {
                if (proj instanceof ShulkerBullet shulkerBullet) {
                    pushAndAlignShulkerBullet(shulkerBullet, player);
                }
                event.setCanceled(true);
                return;
            }

            ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.PROTECTION.get());
            if (stack == null || stack.isEmpty()) return;
            ProtectionItem relic = (ProtectionItem) stack.getItem();
            if (!relic.isRankModifierEnabled(player, stack, barrier, forcefield)) return;

            int totalLayers = getTotalLayers(player, stack, relic);
            ModDataComponents.ProtectionShieldData data = getShieldData(stack, totalLayers);

            boolean isOverclock = DataManager.isCustomCooldownActive(stack, KEY_OVERCLOCK_ACTIVE, player.level());
            int activeIdx = isOverclock ? data.act() : isAct(data);

            if (activeIdx == -1 || activeIdx >= data.layers().size()) return;

            ModDataComponents.ShieldLayer activeLayer = data.layers().get(activeIdx);
            // Any projectile costs exactly one durability regardless of its damage. For example, a
            // layer at 1 drops to 0 and breaks outside overclock.
            int curDur = activeLayer.dur() - 1;
            activeLayer = activeLayer.withDd(true);

            if (curDur <= 0 && !isOverclock) {
                activeLayer = activeLayer.withDur(0).withBroken(true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.2f, 0.8f);
            } else {
                activeLayer = activeLayer.withDur(curDur);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 1.6f);
            }

            List<ModDataComponents.ShieldLayer> updatedLayers = new ArrayList<>(data.layers());
            updatedLayers.set(activeIdx, activeLayer);
            setShieldData(stack, data.withLayers(updatedLayers));

            // The layer is charged before reflecting, and the cancel stops the original impact
            // from applying.
            reflectProjectile(proj, player);
            event.setCanceled(true);
        }

        /**
         * Picks a push direction: opposite the motion, else away from the eyes, else the look
         * direction. It snaps that to an axis and puts the bullet in the block next to the eye
         * block, or one further if that centre lies within the player's box grown by 0.5. A solid
         * target falls back to the block above the eyes when that one is open.
         */
        private static void pushAndAlignShulkerBullet(ShulkerBullet bullet, Player player) {
            Vec3 currentMotion = bullet.getDeltaMovement();
            Vec3 pushVec;
            if (currentMotion.lengthSqr() > 1.0E-4D) {
                pushVec = currentMotion.scale(-1.0D);
            } else {
                pushVec = bullet.position().subtract(player.getEyePosition());
            }
            if (pushVec.lengthSqr() < 1.0E-4D) pushVec = player.getLookAngle();

            Direction primaryDir = Direction.getNearest(pushVec.x, pushVec.y, pushVec.z);
            BlockPos playerEyeBlock = BlockPos.containing(player.getEyePosition());
            BlockPos targetBlock = playerEyeBlock.relative(primaryDir);

            Vec3 safeCenter = Vec3.atCenterOf(targetBlock);
            if (player.getBoundingBox().inflate(0.5D).contains(safeCenter)) {
                targetBlock = targetBlock.relative(primaryDir);
                safeCenter = Vec3.atCenterOf(targetBlock);
            }

            Level level = player.level();
            if (level.getBlockState(targetBlock).isSolid()) {
                BlockPos upBlock = playerEyeBlock.relative(Direction.UP);
                if (!level.getBlockState(upBlock).isSolid()) {
                    safeCenter = Vec3.atCenterOf(upBlock);
                }
            }

            bullet.setPos(safeCenter.x, safeCenter.y, safeCenter.z);
            // Flags the bullet for a movement update so the new position reaches clients.
            bullet.hasImpulse = true;
            bullet.hurtMarked = true;
        }

        /**
         * Shulker bullets are tagged, owned by the player and retargeted at a living shooter
         * through the accessor, or reversed otherwise. Other projectiles are not tagged here and
         * rely on the owner check to pass through the player later.
         */
        private static void reflectProjectile(Projectile proj, Player player) {
            Entity originalShooter = proj.getOwner();
            Vec3 currentMotion = proj.getDeltaMovement();

            if (proj instanceof ShulkerBullet bullet) {
                bullet.getPersistentData().putBoolean("somerelics:reflected", true);
                bullet.setOwner(player);
                pushAndAlignShulkerBullet(bullet, player);

                if (originalShooter instanceof LivingEntity livingShooter && livingShooter.isAlive() && livingShooter != player) {
                    ShulkerBulletAccessor bulletAccessor = (ShulkerBulletAccessor) bullet;
                    bulletAccessor.setFinalTarget(livingShooter);
                    bulletAccessor.setTargetId(livingShooter.getUUID());
                    bulletAccessor.invokeSelectNextMoveDirection(null);
                } else {
                    bullet.setDeltaMovement(currentMotion.scale(-1.0D));
                }
                return;
            }

            // Reflected speed is 1.2× the incoming speed with a floor of 1.2. For example, 0.5
            // becomes 1.2 and 3.0 becomes 3.6.
            double speed = Math.max(1.2D, currentMotion.length() * 1.20D);
            Vec3 reflectDir;

            if (originalShooter != null && originalShooter.isAlive() && originalShooter != player) {
                // Aims slightly below the shooter's eyes; with no valid shooter the projectile
                // reverses, or follows the player's look when it was nearly still.
                Vec3 targetPos = originalShooter.getEyePosition().subtract(0.0D, 0.2D, 0.0D);
                reflectDir = targetPos.subtract(proj.position()).normalize();
            } else if (currentMotion.lengthSqr() > 1.0E-4D) {
                reflectDir = currentMotion.normalize().scale(-1.0D);
            } else {
                reflectDir = player.getLookAngle();
            }

            Vec3 newMotion = reflectDir.scale(speed);
            proj.setDeltaMovement(newMotion);

            double horizDist = Math.sqrt(newMotion.x * newMotion.x + newMotion.z * newMotion.z);
            // Yaw and pitch are derived from the new motion. Copying them into the
            // previous-rotation fields stops the first frame from interpolating from the old
            // facing.
            float yaw = (float)(Mth.atan2(newMotion.x, newMotion.z) * Mth.RAD_TO_DEG);
            float pitch = (float)(Mth.atan2(newMotion.y, horizDist) * Mth.RAD_TO_DEG);
            proj.setYRot(yaw);
            proj.setXRot(pitch);
            proj.yRotO = yaw;
            proj.xRotO = pitch;
            proj.setOwner(player);

            if (proj instanceof AbstractArrow arrow) {
                arrow.setCritArrow(true);
                // Reflected arrows become critical and deal 1.5× base damage, e.g. 2.0 becomes
                // 3.0.
                arrow.setBaseDamage(arrow.getBaseDamage() * 1.50D);
            } else if (proj instanceof AbstractHurtingProjectile hurtingProj) {
                ((AbstractHurtingProjectileAccessor) hurtingProj).invokeAssignDirectionalMovement(newMotion, 0.1D);
            }

            // A small 0.05 nudge along the new direction moves the projectile off the contact
            // point before it moves again.
            proj.setPos(
                    proj.getX() + reflectDir.x * 0.05D,
                    proj.getY() + reflectDir.y * 0.05D,
                    proj.getZ() + reflectDir.z * 0.05D
            );

            proj.hasImpulse = true;
            proj.hurtMarked = true;

            // Twelve crit particles are spawned only where a server level is available.
            if (player.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.CRIT, proj.getX(), proj.getY(), proj.getZ(), 12, 0.2D, 0.2D, 0.2D, 0.15D);
            }
        }
    }
}
