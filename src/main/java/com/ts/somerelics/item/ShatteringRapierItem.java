/*
 * Implements a relic rapier whose hits build up a stored damage value on each target, which its
 * active ability can later detonate. Melee hits with the rapier in the main hand pass through two
 * damage handlers. The highest-priority Pre handler adds the target's stored damage to the hit.
 * The lowest-priority Post handler grows the store by a fraction of the final damage and refreshes
 * its owner and expiry. The store lives in the target's persistent data, and a tick handler
 * mirrors it as an entity tag, syncs that tag to clients and clears the store when it expires;
 * performShatteringBurst consumes stores around the player, and a kill handler raises the rapier's
 * attack-damage modifier.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.network.EntityMarkSyncHelper;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.VisibilityState;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationPredicateType;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ShatteringRapierItem extends SomeRelicItemBase {

    /**
     * Ability ids. decisive_kill is used as a rank modifier of dialysis in onMobKilled, not as an
     * ability of its own.
     */
    public static final String dialysis = "dialysis";
    public static final String shattering_burst = "shattering_burst";
    public static final String decisive_kill = "decisive_kill";

    /**
     * Stat ids read through getStatValue. progressive, duration and harvest_ratio belong to
     * dialysis, while burst_multiplier and cooldown belong to shattering_burst.
     */
    public static final String progressive = "progressive";
    public static final String duration = "duration";
    public static final String harvest_ratio = "harvest_ratio";
    public static final String burst_multiplier = "burst_multiplier";
    public static final String cooldown = "cooldown";

    /**
     * Serves both as the persistent-data key for the stored damage and as the entity tag that the
     * tick handler adds or removes and syncs to tracking clients.
     */
    public static final String tag_cumulative_damage = "somerelics:cumulative_damage";

    /**
     * Game time, in ticks, after which the store is stale; every reader treats a current time
     * greater than this value as expired.
     */
    private static final String tag_damage_expiry = "somerelics:damage_expiry";

    /**
     * UUID of the player who last added to the store; only that player's hits and bursts make use
     * of it.
     */
    private static final String tag_damage_owner = "somerelics:damage_owner";

    /**
     * Set only while a burst's hurt call runs, so both damage handlers return early: the burst
     * damage neither gets the stored bonus added nor starts a new store. The flag is per thread
     * and is reset in a finally block.
     */
    private static final ThreadLocal<Boolean> IS_BURSTING = ThreadLocal.withInitial(() -> false);

    /**
     * Main-hand modifiers are +3 attack damage and -1.4 attack speed under the base ids.
     * onMobKilled later rebuilds this component with a larger damage amount and uses 3.0 as its
     * fallback. The stack is unbreakable and carries sword tool rules.
     */
    public ShatteringRapierItem() {
        super(new Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .attributes(ItemAttributeModifiers.builder()
                        .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                                BASE_ATTACK_DAMAGE_ID, 3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                                BASE_ATTACK_SPEED_ID, -1.4, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .build())
                .component(DataComponents.TOOL, SwordItem.createToolProperties())
                .component(DataComponents.UNBREAKABLE, new Unbreakable(true)));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // dialysis is a passive with ten levels; its stats display as percents except duration,
        // which is in seconds and is turned into ticks when the store is written. shattering_burst
        // needs relic level 20, fires instantly from the inventory container, and its visibility
        // predicate hides it unless this rapier is in the main hand. Its cooldown stat is in
        // seconds.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()

                        .ability(AbilityTemplate.builder(dialysis)
                                .initialMaxLevel(10)
                                .passive()
                                .rankModifier(5, decisive_kill)
                                .stat(AbilityStatTemplate.builder(progressive).initialValue(0.005, 0.01)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.06)
                                        .formatValue(value -> MathUtils.round(value * 100.0, 1)).build())
                                .stat(AbilityStatTemplate.builder(duration).initialValue(5.0, 8.0)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 18.0)
                                        .formatValue(value -> MathUtils.round(value, 1)).build())
                                .stat(AbilityStatTemplate.builder(harvest_ratio).initialValue(0.01, 0.02)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.15)
                                        .formatValue(value -> MathUtils.round(value * 100.0, 1)).build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(dialysis).build())
                                        .source(ExperienceSourceTemplate.builder("harvesting")
                                                .rankModifierVisibilityState(decisive_kill, VisibilityState.OBFUSCATED).build())
                                        .build())
                                .build())

                        .ability(AbilityTemplate.builder(shattering_burst)
                                .initialMaxLevel(5)
                                .requiredLevel(20)
                                .requiredPoints(3)
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.INSTANTANEOUS)
                                        .container(RelicsRelicContainers.INVENTORY.get())
                                        .predicate("burst_mainhand_check", AbilityActivationPredicateType.VISIBILITY, ctx -> {
                                            // With no player in the context there is nothing to
                                            // check, so the ability stays hidden.
                                            Player player = ctx.player();
                                            if (!(player != null)) return false;
                                            return player.getMainHandItem().getItem() == this;
                                        })
                                        .build())
                                .stat(AbilityStatTemplate.builder(burst_multiplier).initialValue(0.15, 0.35)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.95)
                                        .formatValue(value -> MathUtils.round(value * 100.0, 1)).build())
                                .stat(AbilityStatTemplate.builder(cooldown).initialValue(120.0, 90.0)
                                        .thresholdValue(0.0, Double.MAX_VALUE)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 66.0)
                                        .formatValue(value -> (int) MathUtils.round(value, 0)).build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(shattering_burst).build())
                                        .build())
                                .build())
                        .build()
                )
                .leveling(LevelingTemplate.builder()
                        .initialCost(100)
                        .step(100)
                        .build()
                )
                .loot(LootTemplate.builder()
                        .entry(LootEntries.THE_END)
                        .build()
                )
                .build();
    }

    /**
     * Acts only on the server and only for shattering_burst. It checks the main hand, unlock state
     * and cooldown before delegating, and performShatteringBurst repeats the same checks so that
     * direct callers are held to them too.
     */
    @Override
    public void activateAbility(String ability, Player player, ItemStack stack) {
        if (!player.level().isClientSide() && shattering_burst.equals(ability)) {
            if (player.getMainHandItem().getItem() == this
                    && isAbilityUnlocked(player, stack, shattering_burst)
                    && !isAbilityOnCooldown(player, stack, shattering_burst)) {
                performShatteringBurst(stack, player);
            }
        }
    }

    public void performShatteringBurst(ItemStack stack, Player player) {
        if (!(player.getMainHandItem().getItem() == this)) return;
        if (!isAbilityUnlocked(player, stack, shattering_burst)) return;
        if (isAbilityOnCooldown(player, stack, shattering_burst)) return;

        // The cooldown stat is in seconds, so multiplying by 20 gives ticks: 90 s becomes 1800
        // ticks. The cast drops any fraction.
        double multiplier = getStatValue(player, stack, shattering_burst, burst_multiplier);
        int cooldownTicks = (int) (getStatValue(player, stack, shattering_burst, cooldown) * 20.0);

        long currentTime = player.level().getGameTime();
        UUID playerUuid = player.getUUID();

        // Candidates are living entities other than the player whose boxes intersect the player's
        // box grown by 12 blocks on every side.
        List<LivingEntity> entities = player.level().getEntitiesOfClass(
                LivingEntity.class,
                player.getBoundingBox().inflate(12.0),
                e -> e != player && e.isAlive()
        );

        // Counts detonated targets; the count sets the experience amount and decides whether the
        // cooldown starts.
        int explodedAny = 0;
        for (LivingEntity entity : entities) {
            CompoundTag data = entity.getPersistentData();
            // Entities that were never hit are skipped before their expiry or owner is read.
            if (!data.contains(tag_cumulative_damage)) continue;

            long expiry = data.getLong(tag_damage_expiry);
            // A missing owner gives null, and the equals check below then rejects the entry.
            UUID owner = data.hasUUID(tag_damage_owner) ? data.getUUID(tag_damage_owner) : null;

            // Stale or foreign stores are left in place here; the tick handler clears expired
            // ones.
            if (currentTime > expiry) continue;
            if (!playerUuid.equals(owner)) continue;

            float cumulative = data.getFloat(tag_cumulative_damage);

            // Example: a store of 20.0 with a multiplier of 0.35 deals 7.0 damage.
            if (cumulative > 0) {
                float burstDamage = (float) (cumulative * multiplier);
                // The flag makes the rapier's damage handlers ignore this hit. The finally block
                // resets it even if hurt throws, so later real hits are not ignored.
                IS_BURSTING.set(true);
                try {
                    entity.hurt(player.damageSources().playerAttack(player), burstDamage);
                } finally {
                    IS_BURSTING.set(false);
                }

                // The store and tag are cleared after the hurt call, so each store can burst only
                // once; the sync tells clients the mark is gone.
                data.remove(tag_cumulative_damage);
                data.remove(tag_damage_expiry);
                data.remove(tag_damage_owner);
                entity.removeTag(tag_cumulative_damage);

                EntityMarkSyncHelper.syncToTracking(entity);
                explodedAny++;
            }
        }

        // When no target was detonated, the ability grants nothing and stays off cooldown.
        // Otherwise it grants one experience per target, for example 3 for three targets.
        if (explodedAny > 0) {
            addRelicExperience(player, stack, shattering_burst, shattering_burst, explodedAny);

            setAbilityCooldown(player, stack, shattering_burst, cooldownTicks);
        }
    }

    @Override
    public int getEnchantmentValue() {
        return 15;
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return true;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        // Lets the rapier sweep and dig like a sword; every other action falls back to the base
        // class.
        if (itemAbility == ItemAbilities.SWORD_SWEEP || itemAbility == ItemAbilities.SWORD_DIG) return true;
        return super.canPerformAction(stack, itemAbility);
    }

    /**
     * Static handlers registered on the event bus through the annotation. Together they keep the
     * store consistent across the Pre, Post, tick and death events.
     */
    @EventBusSubscriber
    public static class ShatteringRapierEvent {

        /**
         * Highest priority, so the stored bonus is added before other handlers adjust the damage
         * and the Post handler below sees the boosted amount.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onPlayerAttack(LivingDamageEvent.Pre event) {
            if (IS_BURSTING.get()) return;
            if (!(event.getSource().getEntity() instanceof Player player)) return;
            // Only hits whose attacker and direct source are both the player count, which excludes
            // projectiles and other indirect damage.
            if (!(event.getSource().getDirectEntity() == player)) return;

            ItemStack stack = player.getMainHandItem();
            // The item is compared against the registered rapier, which is what makes the cast
            // below hold.
            if (stack.getItem() != ModItems.SHATTERING_RAPIER.get()) return;

            ShatteringRapierItem relic = (ShatteringRapierItem) stack.getItem();
            if (!relic.isAbilityUnlocked(player, stack, dialysis)) return;

            LivingEntity target = event.getEntity();
            CompoundTag data = target.getPersistentData();

            long currentTime = player.level().getGameTime();
            long expiry = data.getLong(tag_damage_expiry);
            UUID owner = data.hasUUID(tag_damage_owner) ? data.getUUID(tag_damage_owner) : null;

            float cumulative = 0;
            // Stored damage is added only if the store belongs to this player and has not expired,
            // and the expiry is not extended here. Example: a store of 10.0 and a hit of 6.0
            // become 16.0.
            if (owner != null && currentTime <= expiry && player.getUUID().equals(owner)) {
                cumulative = data.getFloat(tag_cumulative_damage);
            }

            event.setNewDamage(cumulative + event.getNewDamage());
        }

        /**
         * Runs on the server for each living entity. It keeps the entity tag in step with the
         * persistent data and syncs only when the tag changes or the store expires.
         */
        @SubscribeEvent
        public static void onLivingTick(EntityTickEvent.Post event) {
            if (!(event.getEntity() instanceof LivingEntity entity)) return;
            if (entity.level().isClientSide() || !entity.isAlive()) return;

            CompoundTag data = entity.getPersistentData();
            // removeTag returns true only when the tag was present, so clients are synced once per
            // removal rather than on every tick.
            if (!data.contains(tag_cumulative_damage)) {
                if (entity.removeTag(tag_cumulative_damage))
                    EntityMarkSyncHelper.syncToTracking(entity);
                return;
            }

            // addTag returns true only when the tag was actually added, so an existing mark causes
            // no repeated sync.
            if (entity.addTag(tag_cumulative_damage))
                EntityMarkSyncHelper.syncToTracking(entity);

            long currentTime = entity.level().getGameTime();
            long expiry = data.getLong(tag_damage_expiry);

            // An expired store is dropped entirely here, so later hits and bursts never see it
            // again.
            if (currentTime > expiry) {
                data.remove(tag_cumulative_damage);
                data.remove(tag_damage_expiry);
                data.remove(tag_damage_owner);
                entity.removeTag(tag_cumulative_damage);
                EntityMarkSyncHelper.syncToTracking(entity);
            }
        }

        /**
         * Lowest priority, so it reads the final damage after other handlers; that amount already
         * includes the bonus added by onPlayerAttack.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerAttackFinal(LivingDamageEvent.Post event) {
            if (IS_BURSTING.get()) return;
            if (!(event.getSource().getEntity() instanceof Player player)) return;
            if (!(event.getSource().getDirectEntity() == player)) return;

            ItemStack stack = player.getMainHandItem();
            if (stack.getItem() != ModItems.SHATTERING_RAPIER.get()) return;
            // A hit reduced to zero neither grows the store nor refreshes it.
            if (event.getNewDamage() <= 0) return;

            ShatteringRapierItem relic = (ShatteringRapierItem) stack.getItem();
            if (!relic.isAbilityUnlocked(player, stack, dialysis)) return;

            LivingEntity target = event.getEntity();
            CompoundTag data = target.getPersistentData();

            long currentTime = player.level().getGameTime();
            long expiry = data.getLong(tag_damage_expiry);
            UUID owner = data.hasUUID(tag_damage_owner) ? data.getUUID(tag_damage_owner) : null;

            // A missing, expired or foreign store restarts from zero, and the writes below then
            // hand ownership to this player.
            float cumulative = 0;
            if (owner != null && currentTime <= expiry && player.getUUID().equals(owner)) {
                cumulative = data.getFloat(tag_cumulative_damage);
            }

            float actualDamage = event.getNewDamage();
            // Example: final damage of 16.0 with progressive 0.01 adds 0.16, so a store of 10.0
            // becomes 10.16.
            float addedDamage = actualDamage * (float) relic.getStatValue(player, stack, dialysis, progressive);
            cumulative += addedDamage;

            // duration is in seconds: 8.0 gives 160 ticks. Every qualifying hit pushes the expiry
            // to the current time plus the full duration.
            long totalDurationTicks = (long) ((float) relic.getStatValue(player, stack, dialysis, duration) * 20.0f);

            data.putFloat(tag_cumulative_damage, cumulative);
            data.putLong(tag_damage_expiry, currentTime + totalDurationTicks);
            data.putUUID(tag_damage_owner, player.getUUID());

            // Grants one experience point per qualifying hit.
            relic.addRelicExperience(player, stack, dialysis, dialysis, 1);
        }

        /**
         * Handles a direct kill by a player holding the rapier, and only once the decisive_kill
         * rank modifier is enabled. It adds attack damage to the stack in proportion to how far
         * the target's max health exceeds the weapon's current damage modifier.
         */
        @SubscribeEvent
        public static void onMobKilled(LivingDeathEvent event) {
            if (!(event.getSource().getEntity() instanceof Player player)) return;
            if (!(event.getSource().getDirectEntity() == player)) return;

            ItemStack stack = player.getMainHandItem();
            if (stack.getItem() != ModItems.SHATTERING_RAPIER.get()) return;

            ShatteringRapierItem relic = (ShatteringRapierItem) stack.getItem();
            if (!relic.isRankModifierEnabled(player, stack, decisive_kill, dialysis)) return;

            LivingEntity target = event.getEntity();
            float targetMaxHp = target.getMaxHealth();

            ItemAttributeModifiers modifiers = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
            // This fallback matches the constructor's base amount and is used when the component
            // has no entry under the base id.
            double currentDamageMod = 3.0;

            if (modifiers != null) {
                for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                    if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)
                            && entry.modifier().id().equals(BASE_ATTACK_DAMAGE_ID)) {
                        currentDamageMod = entry.modifier().amount();
                        break;
                    }
                }
            }

            float totalWeaponDamage = (float) currentDamageMod;
            // Targets whose max health does not exceed the modifier amount give nothing.
            if (targetMaxHp <= totalWeaponDamage) return;

            float excessHp = targetMaxHp - totalWeaponDamage;
            double ratio = relic.getStatValue(player, stack, dialysis, harvest_ratio);

            // Example: max health 40, modifier 3.0 and ratio 0.02 give (40 - 3) * 0.02 = 0.74, so
            // the modifier becomes 3.74. The min caps the gain at the target's max health.
            float increment = (float) (excessHp * ratio);
            increment = Math.min(increment, targetMaxHp);

            if (increment <= 0) return;

            // Rebuilds the component with only these two entries and keeps attack speed at -1.4.
            // The id is unchanged, so the next kill reads the grown amount back.
            ItemAttributeModifiers newModifiers = ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                            BASE_ATTACK_DAMAGE_ID, currentDamageMod + increment, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                            BASE_ATTACK_SPEED_ID, -1.4, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .build();

            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, newModifiers);
            relic.addRelicExperience(player, stack, dialysis, "harvesting", 1);
        }
    }
}
