/*
 * Implements a wearable relic whose passive ability marks living entities and burns them over
 * time, and whose activated ability detonates the wearer's marks in one hit. A mark is kept in two
 * places: a scoreboard tag named tag_spark_root, which serves as a cheap filter and is synced to
 * tracking clients, and a compound of the same name in the entity's persistent data. That compound
 * holds the start time, expiry, burn rate, owner UUID and a warmed flag. onPlayerAttack writes or
 * refreshes the compound, onLivingTick expires it and burns once a second, performEmberTide bursts
 * owned marks and sets warmed, onLivingDamagePre amplifies fire damage on warmed marks, and
 * onLivingDeath clears everything.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.core.ModDamageTypes;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.network.EntityMarkSyncHelper;

import it.hurts.sskirillss.relics.api.relic_containers.RelicContainer;
import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.VisibilityState;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.api.scaling_models.ScalingModel;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootEntry;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class SparkItem extends SomeRelicWearableItemBase {
    /**
     * Ability ids for the passive and the activated ability; each id is also the key passed to the
     * unlock, stat, cooldown and experience calls.
     */
    public static final String flames = "flames";
    public static final String ember_tide = "ember_tide";

    /**
     * Rank modifiers of flames come first, then stat ids: burn, addon, translate and return_health
     * belong to flames, while end, warm and cooldown belong to ember_tide.
     */
    public static final String ash_erosion = "ash_erosion";
    public static final String burning_soul = "burning_soul";
    public static final String fireworks = "fireworks";
    public static final String burn = "burn";
    public static final String addon = "addon";
    public static final String translate = "translate";
    public static final String return_health = "return_health";
    public static final String end = "end";
    public static final String warm = "warm";
    public static final String cooldown = "cooldown";
    /**
     * A mark lasts 7 seconds, so 7.0 × 20 ticks gives 140 ticks; the same 140 is the denominator
     * for soul-burning progress.
     */
    public static final float FIXED_DURATION_SECONDS = 7.0f;
    public static final long FIXED_DURATION_TICKS = (long) (FIXED_DURATION_SECONDS * 20);
    /**
     * Serves both as the entity scoreboard tag and as the persistent-data key of the mark
     * compound; the handlers check both, because the two can disagree.
     */
    public static final String tag_spark_root = "somerelics:spark_data";
    /**
     * Keys inside the mark compound. startTime is written only when the compound is created.
     * Expiry, burn rate and owner are rewritten on each hit. warmed is set only by
     * performEmberTide.
     */
    private static final String key_startTime = "startTime";
    private static final String key_expireTime = "expireTime";
    private static final String key_burnRate = "burnRate";
    private static final String key_ownerUuid = "ownerUuid";
    private static final String key_warmed = "warmed";

    public SparkItem() {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Stats are fractions shown as percentages by multiplying by 100, so a burn of 0.005
        // displays as 0.5. Cooldown is in seconds: it is displayed in minutes by dividing by 60,
        // so 420 shows as 7.0, and it is converted to ticks in performEmberTide.
        return RelicTemplate.builder()
            .abilities(AbilitiesTemplate.builder()
                .ability(AbilityTemplate.builder(flames).initialMaxLevel(10)
                    .passive()
                    .rankModifier(2, ash_erosion)
                    .rankModifier(3, burning_soul)
                    .rankModifier(5, fireworks)
                    .stat(AbilityStatTemplate.builder(burn).initialValue(0.003, 0.005).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.03).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                    .stat(AbilityStatTemplate.builder(addon).initialValue(0.001, 0.03).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.08).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                    .stat(AbilityStatTemplate.builder(translate).initialValue(0.01, 0.03).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.33).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                    .stat(AbilityStatTemplate.builder(return_health).initialValue(0.01, 0.05).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.30).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                    .experienceSources(ExperienceSourcesTemplate.builder()
                        .source(ExperienceSourceTemplate.builder("flames_igniting").build())
                        .source(ExperienceSourceTemplate.builder("ash_harvesting").rankModifierVisibilityState(ash_erosion, VisibilityState.OBFUSCATED).build())
                        .source(ExperienceSourceTemplate.builder("soul_burning").rankModifierVisibilityState(burning_soul, VisibilityState.OBFUSCATED).build())
                        .source(ExperienceSourceTemplate.builder("fireworks_healing").rankModifierVisibilityState(fireworks, VisibilityState.OBFUSCATED).build())
                        .build())
                    .build())
                .ability(AbilityTemplate.builder(ember_tide).initialMaxLevel(5).requiredLevel(20).requiredPoints(2)
                    .activation(AbilityActivationTemplate.builder(AbilityActivationType.INSTANTANEOUS).container(RelicsRelicContainers.CURIOS.get()).build())
                    .stat(AbilityStatTemplate.builder(end).initialValue(0.01, 0.04).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.20).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                    .stat(AbilityStatTemplate.builder(warm).initialValue(0.1, 0.15).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.35).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                    .stat(AbilityStatTemplate.builder(cooldown).initialValue(600.0, 420.0).thresholdValue(0.0, Double.MAX_VALUE).targetValue(RelicsScalingModels.ADDITIVE.get(), 228.0).formatValue(value -> MathUtils.round(value / 60, 1)).build())
                    .experienceSources(ExperienceSourcesTemplate.builder().source(ExperienceSourceTemplate.builder("tide_detonating").build()).build())
                    .build())
                .build())
            .leveling(LevelingTemplate.builder().initialCost(25d).step(50d).build())
            .loot(LootTemplate.builder().entry(LootEntries.SCULK).build())
            .build();
    }

    /**
     * Returns whatever findItem yields for the spark item; callers test isEmpty before using the
     * result.
     */
    public static ItemStack findSpark(LivingEntity entity) {
        return findItem(entity, ModItems.SPARK.get());
    }

    /**
     * @param ability  能力ID
     * @param player   玩家
     * @param stack    当前物品
     */
    @Override
    public void activateAbility(String ability, Player player, ItemStack stack) {
        // Only the server reads mark data and deals damage, so client-side activations are
        // ignored.
        if (player.level().isClientSide()) return;
        if (ember_tide.equals(ability)) {
            if (isAbilityUnlocked(player, stack, ember_tide) && !isAbilityOnCooldown(player, stack, ember_tide)) {
                performEmberTide(stack, player);
            }
        }
    }

    /**
     * The unlock and cooldown checks are repeated here, so a direct call still honours them. An
     * empty search returns before the cooldown or experience is applied. If marked entities are
     * found but none is owned by this player, the cooldown is still spent.
     */
    public void performEmberTide(ItemStack stack, Player player) {
        if (!isAbilityUnlocked(player, stack, ember_tide) || isAbilityOnCooldown(player, stack, ember_tide)) {
            return;
        }
        Level level = player.level();
        long currentTime = level.getGameTime();

        // 1. 扫描玩家周围 32 格内带有标记的实体
        AABB searchArea = player.getBoundingBox().inflate(32);
        UUID playerUuid = player.getUUID();

        // 获取所有标记实体
        List<LivingEntity> potentialTargets = level.getEntitiesOfClass(LivingEntity.class, searchArea,
            e -> e.isAlive() && e.getTags().contains(tag_spark_root));

        if (potentialTargets.isEmpty()) return;

        // Burst multiplier, applied as (1 + endFactor) to each target.
        float endFactor = (float) getStatValue(player, stack, ember_tide, end);

        // 预先获取"灰烬侵蚀"数值，避免循环中重复查询
        boolean hasAshErosion = isRankModifierEnabled(player, stack, ash_erosion, flames);
        double ashAddon = hasAshErosion ? getStatValue(player, stack, flames, addon) : 0;

        for (LivingEntity target : potentialTargets) {
            // 2. 读取数据
            CompoundTag rootTag = target.getPersistentData();
            if (!rootTag.contains(tag_spark_root)) continue;
            CompoundTag sparkTag = rootTag.getCompound(tag_spark_root);
            // 检查所有权：只炸自己的印记
            if (!sparkTag.hasUUID(key_ownerUuid) || !playerUuid.equals(sparkTag.getUUID(key_ownerUuid))) {
                continue;
            }

            // 3. 核心计算：基于【剩余时间】爆发
            // 如果印记已经过期（但Tick还没移除），则不造成伤害，但依然标记 warmed
            long remainingTicks = sparkTag.getLong(key_expireTime) - currentTime;
            float remainingSeconds = Math.max(0, remainingTicks / 20.0f);

            // Uses the burn rate stored at the last refresh times current health, the same
            // per-second formula as onLivingTick.
            double rate = sparkTag.getDouble(key_burnRate);
            float dmgPerSecond = (float) (target.getHealth() * rate);

            // 4. 灰烬侵蚀加成 (在 Tide 中也生效)
            if (hasAshErosion) {
                // Clamped at 0 so health above max health cannot produce negative bonus damage.
                float missingHp = Math.max(0, target.getMaxHealth() - target.getHealth());
                dmgPerSecond += (float) (missingHp * ashAddon);
            }

            // 公式：单秒伤害 * 剩余秒数 * (1 + 触发术爆发系数)
            float burstDamage = dmgPerSecond * remainingSeconds * (1.0f + endFactor);

            if (burstDamage > 0) {
                // 重置无敌帧以确保爆发伤害生效
                target.invulnerableTime = 0;
                // 使用 noTranslationDamage 避免触发二次转译逻辑
                Somerelics.SomerelicsEvent.noTranslationDamage(target, ModDamageTypes.getSource(level, ModDamageTypes.SOUL_DAMAGE), burstDamage);
            }

            // 5. 标记受热
            sparkTag.putBoolean(key_warmed, true);
        }

        // 6. 冷却
        long cd = Math.round(getStatValue(player, stack, ember_tide, cooldown) * 20);
        setAbilityCooldown(player, stack, ember_tide, (int) cd);
        addRelicExperience(player, stack, ember_tide, "tide_detonating", 10);
    }

    /**
     * Static handlers that create, tick, amplify and clear marks; the EventBusSubscriber
     * annotation registers the methods marked with SubscribeEvent.
     */
    @EventBusSubscriber
    public static class SparkEvent {

        /**
         * 攻击事件：由玩家攻击触发
         */
        public static void onPlayerAttack(LivingIncomingDamageEvent event) {
            // 1. 检查攻击者是否是玩家
            if (!(event.getSource().getEntity() instanceof Player player)) {
                return;
            }

            // Only hits where the player is also the direct entity create a mark; projectiles and
            // other indirect damage have a different direct entity and are ignored.
            if (event.getSource().getDirectEntity() != player) return;


            // 2. 获取饰品栏中的火花
            ItemStack stack = findSpark(player);
            if (stack.isEmpty()) {
                return;
            }
            SparkItem relic = (SparkItem) stack.getItem();

            // 3. 检查能力是否解锁
            if (!relic.isAbilityUnlocked(player, stack, flames)) {
                return;
            }

            LivingEntity target = event.getEntity();
            if (!target.isAlive()) {
                return;
            }

            // 4. 读取并覆盖持久化数据
            CompoundTag rootTag = target.getPersistentData();
            long currentTime = player.level().getGameTime();
            long durationTicks = FIXED_DURATION_TICKS;

            // An existing compound is reused so that startTime survives refreshes and soul-burning
            // progress keeps counting from the first hit. A new compound is stored in the root
            // first, and the puts below then fill it.
            CompoundTag sparkTag;
            if (rootTag.contains(tag_spark_root)) {
                sparkTag = rootTag.getCompound(tag_spark_root);
            } else {
                sparkTag = new CompoundTag();
                rootTag.put(tag_spark_root, sparkTag);
                sparkTag.putLong(key_startTime, currentTime);
            }

            // Each hit resets expiry to now + 140 ticks, takes the attacker's current burn stat
            // and hands ownership to this attacker, so the last player to hit owns the mark.
            sparkTag.putLong(key_expireTime, currentTime + durationTicks);
            sparkTag.putDouble(key_burnRate, relic.getStatValue(player, stack, flames, burn));
            sparkTag.putUUID(key_ownerUuid, player.getUUID());

            // The tag is added and synced only when it is new, so repeated hits trigger no extra
            // sync.
            if (!target.getTags().contains(tag_spark_root)) {
                target.addTag(tag_spark_root);
                EntityMarkSyncHelper.syncToTracking(target);
            }

            // One experience point is granted per marking hit, refreshes included.
            relic.addRelicExperience(player, stack, flames, "flames_igniting", 1);
        }

        /**
         * 伤害事件：由 LivingDamageEvent.Pre 触发
         * 优先级最低，确保其他修饰器都已应用后再放大火焰伤害。
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
            LivingEntity entity = event.getEntity();

            // The tag and damage-type checks run before any persistent data is read. Only sources
            // in the fire tag are amplified, and vanilla places the on-fire damage used by
            // onLivingTick in that tag.
            if (!entity.isAlive() || !entity.getTags().contains(tag_spark_root) || !event.getSource().is(DamageTypeTags.IS_FIRE)) {
                return;
            }

            CompoundTag rootTag = entity.getPersistentData();
            if (!rootTag.contains(tag_spark_root)) return;
            CompoundTag sparkTag = rootTag.getCompound(tag_spark_root);

            // The bonus comes from the mark owner's warm stat, whoever dealt the damage. With the
            // owner offline or the spark unequipped, the damage is left unchanged.
            if (sparkTag.getBoolean(key_warmed) && sparkTag.hasUUID(key_ownerUuid)) {
                Player player = entity.level().getPlayerByUUID(sparkTag.getUUID(key_ownerUuid));
                if (player == null) return;
                ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SPARK.get());
                if (stack == null || stack.isEmpty()) return;
                SparkItem relic = (SparkItem) stack.getItem();

                float warmBonus = (float) relic.getStatValue(player, stack, ember_tide, warm);
                // Example: 4 fire damage with a warm value of 0.2 becomes 4 × 1.2 = 4.8.
                event.setNewDamage(event.getNewDamage() * (1 + warmBonus));
            }
        }

        // 使用 EntityTickEvent.Post，在实体完成本 tick 逻辑后触发
        @SubscribeEvent
        public static void onLivingTick(EntityTickEvent.Post event) {
            if (!(event.getEntity() instanceof LivingEntity entity)) return;
            if (entity.level().isClientSide() || !entity.isAlive() || !entity.getTags().contains(tag_spark_root)) return;

            // 只要带了Tag，就使用“每5 Tick检查”和“每20 Tick伤害”策略
            boolean isCheckTick = entity.tickCount % 5 == 0;
            boolean isDamageTick = entity.tickCount % 20 == 0;

            if (!isCheckTick && !isDamageTick) return;

            CompoundTag rootTag = entity.getPersistentData();
            if (!rootTag.contains(tag_spark_root)) {
                // 持久化数据与Tag不一致时做清理
                entity.removeTag(tag_spark_root);
                EntityMarkSyncHelper.syncToTracking(entity);
                return;
            }

            CompoundTag sparkTag = rootTag.getCompound(tag_spark_root);
            long currentTime = entity.level().getGameTime();

            // A. 检查过期 (每5 Tick检查一次)
            if (isCheckTick) {
                long expireTime = sparkTag.getLong(key_expireTime);
                // The comparison is strict, so the mark survives through its expire tick. Removing
                // both data and tag and then returning stops the burn on this tick.
                if (currentTime > expireTime) {
                    rootTag.remove(tag_spark_root);
                    entity.removeTag(tag_spark_root);
                    EntityMarkSyncHelper.syncToTracking(entity);
                    return;
                }
            }

            // B. 灼烧逻辑 (每20 Tick触发一次)
            if (isDamageTick && sparkTag.hasUUID(key_ownerUuid)) {
                UUID ownerUuid = sparkTag.getUUID(key_ownerUuid);
                // With the owner offline or unequipped, this tick deals no damage, but the mark
                // still expires on its check ticks.
                Player player = entity.level().getPlayerByUUID(ownerUuid);
                if (player == null) return;
                ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SPARK.get());
                if (stack == null || stack.isEmpty()) return; // 玩家未装备火花时暂停灼烧

                SparkItem relic = (SparkItem) stack.getItem();

                float currentHp = entity.getHealth();

                // Example: 60 of 100 health at rate 0.01 gives 0.6. With ash erosion and an addon
                // of 0.03, the 40 missing health adds 1.2, for 1.8.
                float dmg = (float) (currentHp * sparkTag.getDouble(key_burnRate));

                // "灰烬侵蚀"加成
                if (relic.isRankModifierEnabled(player, stack, ash_erosion, flames)) {
                    float missingHp = Math.max(0, entity.getMaxHealth() - currentHp);
                    dmg += (float) (missingHp * relic.getStatValue(player, stack, flames, addon));
                }

                if (dmg <= 0) return;

                float finalBurnDmg = dmg;
                float finalSoulDmg = 0f;

                // "灵魂燃烧"逻辑
                if (relic.isRankModifierEnabled(player, stack, burning_soul, flames)) {
                    long startTime = sparkTag.getLong(key_startTime);
                    // Progress runs from 0 at the first hit to 1 at 140 ticks and is clamped, so
                    // long-refreshed marks stay at full conversion. Example: 70 ticks in with
                    // translate 0.2, 0.5 × 0.2 = 10% of the damage moves to soul damage, so 1.8
                    // splits into 1.62 burn and 0.18 soul.
                    float progress = Mth.clamp((currentTime - startTime) / (float) FIXED_DURATION_TICKS, 0.0f, 1.0f);
                    float maxTranslateRate = (float) relic.getStatValue(player, stack, flames, translate);

                    finalSoulDmg = dmg * (progress * maxTranslateRate);
                    finalBurnDmg = dmg - finalSoulDmg;

                    if (finalSoulDmg > 0) {
                        relic.addRelicExperience(player, stack, flames, "soul_burning", 3);
                    }
                }

                // === 造成伤害 (分别处理，避免无敌帧阻挡) ===

                // 1. 普通灼烧
                if (finalBurnDmg > 0) {
                    Somerelics.SomerelicsEvent.noTranslationDamage(entity, entity.damageSources().onFire(), finalBurnDmg);
                }

                // 2. 灵魂燃烧 (SoulDamage) - 绕过无敌帧
                if (finalSoulDmg > 0) {
                    // The fire hit just above sets invulnerability frames, so they are cleared
                    // first; otherwise the soul hit in the same tick would be blocked.
                    entity.invulnerableTime = 0;
                    Somerelics.SomerelicsEvent.noTranslationDamage(entity, ModDamageTypes.getSource(entity.level(), ModDamageTypes.SOUL_DAMAGE), finalSoulDmg);
                }

                // === 焰火绽放（回血）逻辑 ===
                if (relic.isRankModifierEnabled(player, stack, fireworks, flames)) {
                    // 计算实际造成的总伤害数值
                    float totalDmgDealt = finalBurnDmg + finalSoulDmg;

                    float healRate = (float) relic.getStatValue(player, stack, flames, return_health);
                    float healAmount = totalDmgDealt * healRate;

                    if (healAmount > 0) {
                        player.heal(healAmount);
                        // 焰火绽放：燃烧且回血。这是一个高频事件，我们只给少量经验。
                        relic.addRelicExperience(player, stack, flames, "fireworks_healing", 1);
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onLivingDeath(LivingDeathEvent event) {
            LivingEntity entity = event.getEntity();

            // Only marked entities are handled, and the experience goes to the mark owner, not to
            // the killer.
            if (!entity.getTags().contains(tag_spark_root)) return;

            CompoundTag rootTag = entity.getPersistentData();
            if (rootTag.contains(tag_spark_root)) {
                CompoundTag sparkTag = rootTag.getCompound(tag_spark_root);

                if (sparkTag.hasUUID(key_ownerUuid)) {
                    Player player = entity.level().getPlayerByUUID(sparkTag.getUUID(key_ownerUuid));
                    if (player != null) {
                        ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SPARK.get());
                        if (stack != null && !stack.isEmpty()) {
                            SparkItem relic = (SparkItem) stack.getItem();

                            // 灰烬侵蚀：击杀标记目标。高价值事件，给予更多经验。
                            if (relic.isRankModifierEnabled(player, stack, ash_erosion, flames)) {
                                relic.addRelicExperience(player, stack, flames, "ash_harvesting", 5);
                            }
                        }
                    }
                }

                // Data and tag are cleared and synced even when the owner is offline or
                // unequipped.
                rootTag.remove(tag_spark_root);
            }
            entity.removeTag(tag_spark_root);
            EntityMarkSyncHelper.syncToTracking(entity);
        }
    }
}
