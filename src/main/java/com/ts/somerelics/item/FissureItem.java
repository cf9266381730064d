/*
 * Implements a wearable relic that raises movement speed while worn and, when the wearer damages
 * another living entity, teleports the wearer behind that target, subject to a cooldown. The relic
 * template declares one ability with three rank-gated extras, and the damage handler applies them
 * in a fixed order: it first consumes a pending raid bonus, then applies the backstab multiplier,
 * then teleports and arms the dislocation buffs and a new raid window. Timed buffs are stored as
 * absolute game-time deadlines in a compound inside the player's persistent data. curioTick
 * removes each modifier once its deadline passes, unequipping removes them early, and death drops
 * the stored timers. A persistent-data marker links invisibility to mob targeting, mob visibility
 * checks and client rendering.
 */
package com.ts.somerelics.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.ts.somerelics.core.ModItems;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.VisibilityState;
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

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Each server-side effect is keyed by the string ids and tag names below, so renaming one also
 * breaks saved player data and the relic template lookups.
 */
public class FissureItem extends SomeRelicWearableItemBase {

    /**
     * Ability id, followed by the three rank-modifier ids. The same strings also serve as
     * experience-source ids.
     */
    public static final String flicker = "flicker";
    public static final String backstab = "backstab";
    public static final String dislocation = "dislocation";
    public static final String raid = "raid";

    /**
     * Stat ids read through getStatValue under the flicker ability.
     */
    public static final String improve = "improve";
    public static final String cooldown = "cooldown";
    public static final String backstab_bonus = "backstab_bonus";
    public static final String burst_speed = "burst_speed";
    public static final String burst_damage = "burst_damage";
    public static final String raid_upgrade = "raid_upgrade";
    public static final String raid_range = "raid_range";

    // ТАЙМИНГИ (в тиках)
    public static final int FIXED_BURST_TICKS = 60;       // Скорость/Урон (3 сек)
    /**
     * Durations are in ticks, at 20 ticks per second.
     */
    public static final int FIXED_INVUL_TICKS = 10;       // Неуязвимость (0.5 сек)
    public static final int FIXED_INVIS_TICKS = 40;       // Невидимость (2 сек)
    public static final int FIXED_RAID_WINDOW_TICKS = 40; // Окно усиленной атаки (2 сек)

    /**
     * Key of the compound that holds the timers in player persistent data. The four keys after it
     * name absolute game-time deadlines inside that compound.
     */
    private static final String tag_fissure = "somerelics:fissure";
    private static final String tag_dmg_buff = "dmg_buff_ticks";
    private static final String tag_next_attack = "next_attack_ticks";
    private static final String tag_invulnerable = "invul_ticks";

    private static final String tag_speed = "speed_ticks";

    // Тег для отслеживания, находится ли игрок в режиме "скрытой видимости"
    public static final String TAG_FISSURE_INVIS_ACTIVE = "somerelics:fissure_invis_active";

    /**
     * Each modifier has a fixed id, so the code that applies a buff and the code that removes it
     * refer to the same modifier.
     */
    public static final ResourceLocation FLICKER_SPEED_ID = ResourceLocation.fromNamespaceAndPath("somerelics", "fissure_flicker_speed");
    public static final ResourceLocation DISLOCATION_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("somerelics", "fissure_dislocation_damage");
    public static final ResourceLocation DISLOCATION_SPEED_ID = ResourceLocation.fromNamespaceAndPath("somerelics", "fissure_dislocation_speed");
    public static final ResourceLocation RAID_RANGE_ID = ResourceLocation.fromNamespaceAndPath("somerelics", "fissure_raid_range");

    /**
     * The constructor also puts a fixed 15% movement-speed modifier, added to the base value, in
     * the item's default attributes for any slot group.
     */
    public FissureItem() {
        super(new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .attributes(ItemAttributeModifiers.builder()
                        .add(Attributes.MOVEMENT_SPEED,
                                new AttributeModifier(FLICKER_SPEED_ID, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                                EquipmentSlotGroup.ANY)
                        .build()));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Flicker is cycled between its two modes while in a Curios slot. Backstab unlocks at rank
        // 2, dislocation at rank 3 and raid at rank 5. Percentage stats are displayed times 100:
        // an improve of 0.15 shows as 15.0. Cooldown is in seconds and is shown rounded to a whole
        // number. Raid range is a flat block distance shown to two decimals.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(flicker)
                                .initialMaxLevel(10)
                                .modes("enabled", "disabled")
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.CYCLE_MODE)
                                        .container(RelicsRelicContainers.CURIOS.get()).build())
                                .rankModifier(2, backstab)
                                .rankModifier(3, dislocation)
                                .rankModifier(5, raid)
                                .stat(AbilityStatTemplate.builder(improve).initialValue(0.15, 0.25).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.45).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                                .stat(AbilityStatTemplate.builder(cooldown).initialValue(120.0, 90.0).thresholdValue(0.0, Double.MAX_VALUE).targetValue(RelicsScalingModels.ADDITIVE.get(), 30.0).formatValue(value -> (int)MathUtils.round(value, 0)).build())
                                .stat(AbilityStatTemplate.builder(backstab_bonus).initialValue(0.50, 0.75).targetValue(RelicsScalingModels.ADDITIVE.get(), 1.25).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                                .stat(AbilityStatTemplate.builder(burst_speed).initialValue(0.75, 1.25).targetValue(RelicsScalingModels.ADDITIVE.get(), 3.00).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                                .stat(AbilityStatTemplate.builder(burst_damage).initialValue(0.10, 0.25).targetValue(RelicsScalingModels.ADDITIVE.get(), 0.50).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                                .stat(AbilityStatTemplate.builder(raid_upgrade).initialValue(0.25, 0.5).targetValue(RelicsScalingModels.ADDITIVE.get(), 1.50).formatValue(value -> MathUtils.round(value * 100, 1)).build())
                                .stat(AbilityStatTemplate.builder(raid_range).initialValue(0.5, 0.75).targetValue(RelicsScalingModels.ADDITIVE.get(), 2.00).formatValue(value -> MathUtils.round(value, 2)).build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(flicker).build())
                                        .source(ExperienceSourceTemplate.builder(backstab).rankModifierVisibilityState(backstab, VisibilityState.OBFUSCATED).build())
                                        .source(ExperienceSourceTemplate.builder(dislocation).rankModifierVisibilityState(dislocation, VisibilityState.OBFUSCATED).build())
                                        .source(ExperienceSourceTemplate.builder(raid).rankModifierVisibilityState(raid, VisibilityState.OBFUSCATED).build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder().initialCost(60.0).step(100.0).build())
                .loot(LootTemplate.builder().entry(LootEntries.THE_END).build())
                .build();
    }

    /**
     * Supplies the Curios slot modifiers. The map stays empty until flicker is unlocked. After
     * that it adds the improve stat as a multiple of base speed: with 0.2 and a base of 0.1, speed
     * gains 0.02.
     */
    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id, ItemStack stack) {
        var modifiers = HashMultimap.<Holder<Attribute>, AttributeModifier>create();
        LivingEntity entity = slotContext.entity();
        if (this.isAbilityUnlocked(entity, stack, flicker)) {
            double speedBonus = getStatValue(entity, stack, flicker, improve);
            modifiers.put(Attributes.MOVEMENT_SPEED, new AttributeModifier(FLICKER_SPEED_ID, speedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        return modifiers;
    }

    /**
     * Callers treat an empty stack as "not worn" and check isEmpty before casting the item.
     */
    public static ItemStack findFissure(LivingEntity entity) {
        return findItem(entity, ModItems.FISSURE.get());
    }

    /**
     * An ability counts as ticking only when its mode is not "disabled" and the entity may use it.
     * A null entity skips the use check. An empty stack returns false before any ability data is
     * read.
     */
    public boolean isAbilityTicking(LivingEntity entity, ItemStack stack, String ability) {
        if (stack.isEmpty()) return false;
        AbilityData data = getAbilityData(entity, stack, ability);
        return data != null && !"disabled".equals(data.getMode()) && (entity == null || data.canPlayerUse(entity));
    }

    /**
     * Runs each tick while worn, but only on the server and only for players. It refreshes the
     * invisibility marker and expires the timed effects.
     */
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        LivingEntity entity = slotContext.entity();
        // The timers live on the server copy of the player, so client ticks and non-player wearers
        // stop here.
        if (entity.level().isClientSide() || !(entity instanceof Player player)) return;

        // Persistent data is shared with the event handlers below. They write the deadlines that
        // this method expires.
        CompoundTag pTag = player.getPersistentData();

        // Если способность открыта, ставим маркер
        boolean flickerUnlocked = this.isAbilityUnlocked(player, stack, flicker);
        // The marker is set again every tick while flicker is unlocked, so the handlers keyed on
        // it keep working after it has been cleared.
        if (flickerUnlocked) {
            pTag.putBoolean(TAG_FISSURE_INVIS_ACTIVE, true);
        }

        if (pTag.contains(tag_fissure)) {
            long currentTime = player.level().getGameTime();
            CompoundTag tag = pTag.getCompound(tag_fissure);

            // A deadline expires only once the game time is strictly greater. A burst armed at
            // time 1000 stores 1060, and the damage modifier is removed on tick 1061.
            if (tag.contains(tag_dmg_buff) && tag.getLong(tag_dmg_buff) < currentTime) {
                EntityUtils.removeAttribute(player, Attributes.ATTACK_DAMAGE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, DISLOCATION_DAMAGE_ID);
                tag.remove(tag_dmg_buff);
            }

            // When the raid window ends, the extra reach is removed, and step 1 of the damage
            // handler no longer sees a pending raid.
            if (tag.contains(tag_next_attack) && tag.getLong(tag_next_attack) < currentTime) {
                EntityUtils.removeAttribute(player, Attributes.ENTITY_INTERACTION_RANGE, AttributeModifier.Operation.ADD_VALUE, RAID_RANGE_ID);
                tag.remove(tag_next_attack);
            }

            // This timer has no attribute tied to it, so expiry only drops the key.
            if (tag.contains(tag_invulnerable) && tag.getLong(tag_invulnerable) < currentTime) {
                tag.remove(tag_invulnerable);
            }

            // The dislocation speed buff is removed separately from the damage buff, although both
            // are armed with the same deadline.
            if (tag.contains(tag_speed) && tag.getLong(tag_speed) < currentTime) {
                EntityUtils.removeAttribute(player, Attributes.MOVEMENT_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, DISLOCATION_SPEED_ID);
                tag.remove(tag_speed);

            }

            // The compound is dropped once it is empty, so the damage handler's presence check
            // stays meaningful.
            if (tag.isEmpty()) pTag.remove(tag_fissure);
        }
    }

    /**
     * Clears the marker and any live timed modifiers when the relic leaves its slot, on the server
     * only.
     */
    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);
        // Replacing the stack with another of the same item is not treated as a removal, so the
        // timers and marker survive.
        if (newStack.getItem() == stack.getItem()) return;
        if (slotContext.entity().level().isClientSide() || !(slotContext.entity() instanceof Player player)) return;
        CompoundTag pTag = player.getPersistentData();
        // Снимаем маркер невидимости
        pTag.remove(TAG_FISSURE_INVIS_ACTIVE);
        if (pTag.contains(tag_fissure)) {
            CompoundTag tag = pTag.getCompound(tag_fissure);
            // A modifier is removed only when its timer key is still present. Expired buffs were
            // already removed by curioTick.
            if (tag.contains(tag_next_attack)) EntityUtils.removeAttribute(player, Attributes.ENTITY_INTERACTION_RANGE, AttributeModifier.Operation.ADD_VALUE, RAID_RANGE_ID);
            if (tag.contains(tag_dmg_buff)) EntityUtils.removeAttribute(player, Attributes.ATTACK_DAMAGE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, DISLOCATION_DAMAGE_ID);
            if (tag.contains(tag_speed)) EntityUtils.removeAttribute(player, Attributes.MOVEMENT_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, DISLOCATION_SPEED_ID);
            // The whole timer compound is discarded, including the invulnerability deadline.
            pTag.remove(tag_fissure);
        }
    }

    /**
     * Server-side event hooks. The static methods reach the relic through findFissure, not through
     * an instance.
     */
    @EventBusSubscriber
    public static class FissureEvent {

        /**
         * LOWEST priority runs this after higher-priority handlers, so the multipliers scale
         * whatever amount they left. Only damage whose source entity is a player wearing the relic
         * is handled, and self-damage and dead targets are skipped.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerAttack(LivingIncomingDamageEvent event) {
            if (!(event.getSource().getEntity() instanceof Player player)) return;
            ItemStack stack = findFissure(player);
            if (stack.isEmpty()) return;
            FissureItem relic = (FissureItem) stack.getItem();
            LivingEntity target = event.getEntity();
            if (!target.isAlive() || target == player) return;

            CompoundTag pTag = player.getPersistentData();
            // A fresh compound is used when no timers exist. Changes to it take effect only
            // through the pTag.put calls below.
            CompoundTag tag = pTag.contains(tag_fissure) ? pTag.getCompound(tag_fissure) : new CompoundTag();

            // 1. РЕЙД
            if (!tag.isEmpty() && tag.contains(tag_next_attack)) {
                // The raid bonus is consumed by the first qualifying hit after it was armed. This
                // check does not compare times, so expiry depends on curioTick removing the key.
                // It runs before step 5, so the hit that arms a new window does not consume it.
                if (relic.isRankModifierEnabled(player, stack, raid, flicker)) {
                    float upgradeVal = (float) relic.getStatValue(player, stack, flicker, raid_upgrade);
                    // With a base of 10 and an upgrade of 0.5, the amount becomes 15. Backstab
                    // then multiplies that result, so the two bonuses compound.
                    event.setAmount(event.getAmount() * (1f + upgradeVal));
                    EntityUtils.removeAttribute(player, Attributes.ENTITY_INTERACTION_RANGE, AttributeModifier.Operation.ADD_VALUE, RAID_RANGE_ID);
                    tag.remove(tag_next_attack);
                    if (tag.isEmpty()) pTag.remove(tag_fissure); else pTag.put(tag_fissure, tag);
                    relic.addRelicExperience(player, stack, flicker, raid, 1);
                }
            }

            // 2. БЭКСТАБ
            if (relic.isRankModifierEnabled(player, stack, backstab, flicker)) {
                // The yaw difference is small when attacker and target face the same way, meaning
                // the attacker is behind. With player yaw 170 and target yaw -170,
                // wrapDegrees(340) is -20, which gives 20. That is within 60, so the backstab
                // applies.
                double angleDiff = Math.abs(Mth.wrapDegrees(player.getYRot() - target.getYRot()));
                if (angleDiff <= 60.0) {
                    float backstabBonusVal = (float) relic.getStatValue(player, stack, flicker, backstab_bonus);
                    // With a backstab bonus of 0.75, an amount of 15 becomes 26.25.
                    event.setAmount(event.getAmount() * (1f + backstabBonusVal));
                    relic.addRelicExperience(player, stack, flicker, backstab, 1);
                }
            }

            // 3. МЕХАНИКА ФЛИКЕРА (Телепорт с проверкой на стены)
            if (relic.isAbilityTicking(player, stack, flicker) && !relic.isAbilityOnCooldown(player, stack, flicker)) {

                // Идеальная дистанция для телепорта (за спину)
                double idealOffset = target.getBbWidth() / 2.0 + 1.2;
                // Minecraft yaw points along (-sin, cos), so the offset below moves the opposite
                // way, behind the target. A mob 0.6 wide gives 0.3 + 1.2 = 1.5 blocks, and at yaw
                // 0 the destination is 1.5 blocks toward negative Z.
                double yawRad = Math.toRadians(target.getYRot());

                // The start is raised half a block so the wall check runs through the body height
                // rather than grazing the floor.
                Vec3 start = new Vec3(target.getX(), target.getY() + 0.5, target.getZ());
                Vec3 idealEnd = start.add(
                        Math.sin(yawRad) * idealOffset,
                        0,
                        -Math.cos(yawRad) * idealOffset
                );

                // Рейкаст по блокам для проверки стен
                BlockHitResult hit = player.level().clip(new ClipContext(
                        start, idealEnd,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        player
                ));

                Vec3 finalPos;
                // On a block hit, the destination is pulled back 0.35 blocks along the ray toward
                // the target, so the player does not land inside the collider.
                if (hit.getType() != HitResult.Type.MISS) {
                    // Если луч во что-то врезался, телепортируемся к стене
                    // с небольшим отступом, чтобы не провалиться в блок
                    Vec3 dir = idealEnd.subtract(start).normalize();
                    finalPos = hit.getLocation().subtract(dir.scale(0.35));
                } else {
                    // Путь свободен
                    finalPos = idealEnd;
                }

                // The departure point is captured before teleporting, for the sound and particles
                // there.
                Vec3 oldPos = player.position();

                // Телепортация
                if (player instanceof ServerPlayer sp) {
                    // The height is the target's Y rather than the raised ray height. Copying the
                    // target's yaw and pitch leaves the player facing the target's back. Zeroing
                    // the motion stops the pre-teleport momentum from carrying on.
                    sp.teleportTo(sp.serverLevel(), finalPos.x, target.getY(), finalPos.z, target.getYRot(), target.getXRot());
                    sp.setDeltaMovement(Vec3.ZERO);
                } else {
                    // Used for a player instance that is not a ServerPlayer, without changing
                    // rotation.
                    player.teleportTo(finalPos.x, target.getY(), finalPos.z);
                    player.setDeltaMovement(Vec3.ZERO);
                }

                Level level = player.level();

                // Звуки эндермена (со старого места и на новое)
                level.playSound(null, oldPos.x, oldPos.y, oldPos.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.4f);
                // Passing a null player plays the sound for every nearby listener, the attacker
                // included.
                level.playSound(null, finalPos.x, target.getY(), finalPos.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.4f);

                // Партиклы (Портальные)
                if (level instanceof ServerLevel serverLevel) {
                    // Исчезновение (Обратные порталы)
                    serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, oldPos.x, oldPos.y + 1, oldPos.z, 20, 0.3, 0.5, 0.3, 0.05);
                    // Появление (Обычные порталы)
                    serverLevel.sendParticles(ParticleTypes.PORTAL, finalPos.x, target.getY() + 1, finalPos.z, 20, 0.3, 0.5, 0.3, 0.05);
                }

                // All deadlines below are offsets from this one read of the game time.
                long currentTime = player.level().getGameTime();

                // 4. ДИСЛОКАЦИЯ
                if (relic.isRankModifierEnabled(player, stack, dislocation, flicker)) {
                    // The damage and speed buffs share one 60-tick deadline. Each is applied as a
                    // multiplier on the total value.
                    tag.putLong(tag_dmg_buff, currentTime + FIXED_BURST_TICKS);
                    tag.putLong(tag_speed, currentTime + FIXED_BURST_TICKS); // Применяем таймер скорости
                    EntityUtils.resetAttribute(player, Attributes.ATTACK_DAMAGE, (float) relic.getStatValue(player, stack, flicker, burst_damage), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, DISLOCATION_DAMAGE_ID);
                    EntityUtils.resetAttribute(player, Attributes.MOVEMENT_SPEED, (float) relic.getStatValue(player, stack, flicker, burst_speed), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, DISLOCATION_SPEED_ID);
                    if (target instanceof Mob mob) {
                        // Aggro is cleared only when the hit mob was targeting the attacker, and
                        // dislocation experience is granted only in that case. Clearing the last
                        // attacker as well keeps retaliation logic from immediately picking the
                        // player again.
                        if (mob.getTarget() == player) { mob.setTarget(null); relic.addRelicExperience(player, stack, flicker, dislocation, 1); }
                        if (mob.getLastHurtByMob() == player) mob.setLastHurtByMob(null);
                    }
                }

                // 5. РЕЙД (Активация)
                if (relic.isRankModifierEnabled(player, stack, raid, flicker)) {
                    // Invisibility lasts 40 ticks, with no ambient flag and no particles. It is
                    // the effect that onMobTarget, onVisibility and the client renderers check
                    // together with the marker.
                    player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, FIXED_INVIS_TICKS, 0, false, false));
                    tag.putLong(tag_invulnerable, currentTime + FIXED_INVUL_TICKS);
                    player.invulnerableTime = 60;
                    // The next hit within 40 ticks gets the raid multiplier in step 1.
                    tag.putLong(tag_next_attack, currentTime + FIXED_RAID_WINDOW_TICKS);
                    // Reach is raised by a flat number of blocks, for example 0.5 at the initial
                    // stat value, and is removed when the window is consumed or expires.
                    EntityUtils.resetAttribute(player, Attributes.ENTITY_INTERACTION_RANGE, (float) relic.getStatValue(player, stack, flicker, raid_range), AttributeModifier.Operation.ADD_VALUE, RAID_RANGE_ID);

                }

                // The write-back is needed when the compound was created fresh above.
                pTag.put(tag_fissure, tag);
                // The stat is in seconds: 120 becomes 2400 ticks.
                int cdTicks = (int) Math.round(relic.getStatValue(player, stack, flicker, cooldown) * 20.0);
                relic.setAbilityCooldown(player, stack, flicker, cdTicks);
                relic.addRelicExperience(player, stack, flicker, flicker, 1);
            }
        }

        // Запрещаем мобам выбирать целью невидимого игрока с маркером
        @SubscribeEvent
        public static void onMobTarget(LivingChangeTargetEvent event) {
            // Cancelling applies only while the player has invisibility and the marker is set.
            // Each cancelled target change grants dislocation experience if that rank modifier is
            // enabled.
            if (event.getNewAboutToBeSetTarget() instanceof Player player) {
                // Если на игроке висит невидимость и у него открыта наша способность
                if (player.hasEffect(MobEffects.INVISIBILITY) && player.getPersistentData().getBoolean(TAG_FISSURE_INVIS_ACTIVE)) {

                    // Запрещаем мобам фокусировать игрока
                    event.setCanceled(true);

                    // Даем опыт за то, что моб потерял игрока
                    ItemStack stack = findFissure(player);
                    if (!stack.isEmpty()) {
                        FissureItem relic = (FissureItem) stack.getItem();
                        if (relic.isRankModifierEnabled(player, stack, dislocation, flicker)) {
                            relic.addRelicExperience(player, stack, flicker, dislocation, 1);
                        }
                    }
                }
            }
        }

        // Обнуляем видимость невидимого игрока с маркером
        @SubscribeEvent
        public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
            // A visibility factor of zero hides the player from entity visibility checks while
            // both conditions hold.
            if (event.getEntity() instanceof Player player) {
                // Если на игроке есть наш тег активации и действительно висит невидимость
                if (player.getPersistentData().getBoolean(TAG_FISSURE_INVIS_ACTIVE) && player.hasEffect(MobEffects.INVISIBILITY)) {
                    event.modifyVisibility(0.0D); // Полная невидимость для сущностей
                }
            }
        }

        // Убираем маркер и данные при смерти
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerDeath(LivingDeathEvent event) {
            // Only the marker and the timer compound are dropped here. curioTick sets the marker
            // again while the unlocked relic is worn.
            if (event.getEntity() instanceof Player player) {
                player.getPersistentData().remove(TAG_FISSURE_INVIS_ACTIVE);
                player.getPersistentData().remove(tag_fissure);
            }
        }
    }

    // Клиентская отрисовка: скрывает модель игрока
    @EventBusSubscriber(modid = "somerelics", value = Dist.CLIENT)
    public static class FissureClientEvent {

        @SubscribeEvent
        public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
            Player player = event.getEntity();
            // Если у игрока есть эффект невидимости и маркер
            if (player.hasEffect(MobEffects.INVISIBILITY) && player.getPersistentData().getBoolean(TAG_FISSURE_INVIS_ACTIVE)) {
                // Делаем невидимкой на клиенте не только тело, но и броню, и оружие
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onRenderHand(RenderHandEvent event) {
            // Uses the local client player, so only the viewer's own first-person hands are
            // hidden.
            Player player = Minecraft.getInstance().player;
            if (player != null && player.hasEffect(MobEffects.INVISIBILITY) && player.getPersistentData().getBoolean(TAG_FISSURE_INVIS_ACTIVE)) {
                // Убираем руки, если висит эффект
                event.setCanceled(true);
            }
        }
    }
}
