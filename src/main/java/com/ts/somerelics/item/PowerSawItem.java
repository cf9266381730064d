/*
 * Defines an unbreakable, enchantable relic axe that also works as a held-use power saw. While the
 * use button is held, the first 20 ticks only try axe actions such as stripping on the block in
 * view. After that, each tick either attacks the living entity under the crosshair at an interval
 * set by attack speed and the frequency stat, or grinds the block in view, keeping progress in the
 * player's persistent data. A damage handler adds per-attacker bleed stacks on the victim that
 * raise later hits, and queues delayed tear hits in a shared static list that the level-tick
 * handler drains per level. GeckoLib drives the animation and a lazily created custom renderer
 * draws the item.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.client.PowerSawItemClientHelper;
import com.ts.somerelics.client.renderer.PowerSawItemRenderer;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.VisibilityState;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

@SuppressWarnings({"deprecation"})
public class PowerSawItem extends SomeRelicItemBase implements GeoItem {

    // Per-item GeckoLib animation state, handed out unchanged by getAnimatableInstanceCache.
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Ability id under which every stat, rank modifier and experience source in this class is
    // looked up.
    public static final String chainsaw = "chainsaw";
    public static final String tear = "tear";

    // Stat ids read through getStatValue; the percentage-style ones are stored as fractions, for
    // example damage_ratio 0.4 means 40 percent.
    public static final String bleed = "bleed";
    public static final String frequency = "frequency";
    public static final String damage_ratio = "damage_ratio";

    public static final String tear_damage = "tear_damage";
    public static final String tear_count = "tear_count";

    public static final String bleed_duration = "bleed_duration";
    public static final String bleed_bonus = "bleed_bonus";
    public static final String max_bonus = "max_bonus";

    // Key of the compound on each victim's persistent data that holds bleed state, one
    // sub-compound per attacker UUID string.
    public static final String TAG_BLEED_ROOT = "somerelics:bleed";
    // Mining state lives in the player's persistent data: the packed BlockPos long and the
    // accumulated break fraction from 0 up to 1.
    private static final String TAG_MINING_POS = "somerelics:saw_mining_pos";
    private static final String TAG_MINING_PROGRESS = "somerelics:saw_mining_progress";

    // Wind-up length in ticks; until elapsed use time reaches this, onUseTick only tries axe
    // interactions and neither attacks nor mines.
    public static final int BOW_FULL_CHARGE_TICKS = 20;

    // Set while tear damage is applied so it does not trigger the attack handler again
    private static final ThreadLocal<Boolean> IS_TEARING = ThreadLocal.withInitial(() -> false);
    // Pending tear tasks for all levels together; the damage handler appends to it and onLevelTick
    // advances and removes only the tasks whose level is the one ticking.
    private static final List<TearTask> ACTIVE_TEAR_TASKS = new ArrayList<>();

    // Stage 0 to 9 draws a crack overlay and -1 removes it. ServerLevel.destroyBlockProgress
    // relays to other nearby players but skips the one whose id matches the breaker id, so the
    // packet is also sent to the player directly so they see their own cracks.
    private static void sendBlockProgress(ServerPlayer player, BlockPos pos, int stage) {
        player.connection.send(new ClientboundBlockDestructionPacket(player.getId(), pos, stage));
        player.serverLevel().destroyBlockProgress(player.getId(), pos, stage);
    }

    // Main-hand modifiers of +8 attack damage and -3 attack speed, using the base ids so tooltips
    // show them as the weapon's own values.
    private static ItemAttributeModifiers createAxeAttributes() {
        return ItemAttributeModifiers.builder()
                .add(
                        Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, 8.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                )
                .add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, -3.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                )
                .build();
    }

    // Mines every block in the axe-mineable tag at speed 25 with correct drops, uses speed 1.0 for
    // anything else, and takes 0 durability per block mined.
    private static Tool createSawToolProperties() {
        return new Tool(
                List.of(
                        new Tool.Rule(BuiltInRegistries.BLOCK.getOrCreateTag(BlockTags.MINEABLE_WITH_AXE),
                                Optional.of(25.0F), Optional.of(true))
                ),
                1.0f,
                0
        );
    }

    // Single stack, epic rarity, unbreakable, with the axe attributes and saw tool component built
    // above.
    public PowerSawItem() {
        super(new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .attributes(createAxeAttributes())
                .component(DataComponents.UNBREAKABLE, new Unbreakable(true))
                .component(DataComponents.TOOL, createSawToolProperties())
        );
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()

                        .ability(AbilityTemplate.builder(chainsaw)
                                .initialMaxLevel(10)
                                .passive()

                                .rankModifier(3, tear)
                                .rankModifier(5, bleed)

                                .stat(AbilityStatTemplate.builder(frequency)
                                        .initialValue(3.0, 5.0)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 10.0)
                                        .formatValue(v -> MathUtils.round(v, 1)).build())

                                .stat(AbilityStatTemplate.builder(damage_ratio)
                                        .initialValue(0.4, 0.6)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 1.1)
                                        .formatValue(v -> MathUtils.round(v * 100.0, 1)).build())

                                .stat(AbilityStatTemplate.builder(tear_damage)
                                        .initialValue(0.03, 0.05)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.3)
                                        .formatValue(v -> MathUtils.round(v * 100.0, 1)).build())

                                .stat(AbilityStatTemplate.builder(tear_count)
                                        .initialValue(2.0, 3.0)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 8.0)
                                        .formatValue(v -> (int) MathUtils.round(v, 0)).build())

                                .stat(AbilityStatTemplate.builder(bleed_duration)
                                        .initialValue(0.5, 0.75)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 2.0)
                                        .formatValue(v -> MathUtils.round(v, 1)).build())

                                .stat(AbilityStatTemplate.builder(bleed_bonus)
                                        .initialValue(0.01, 0.015)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.05)
                                        .formatValue(v -> MathUtils.round(v * 100.0, 1)).build())

                                .stat(AbilityStatTemplate.builder(max_bonus)
                                        .initialValue(0.25, 0.5)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 2.5)
                                        .formatValue(v -> MathUtils.round(v * 100.0, 1)).build())

                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder("sawing").build())
                                        .source(ExperienceSourceTemplate.builder("tearing")
                                                .rankModifierVisibilityState(tear, VisibilityState.OBFUSCATED).build())
                                        .source(ExperienceSourceTemplate.builder("bleeding")
                                                .rankModifierVisibilityState(bleed, VisibilityState.OBFUSCATED).build())
                                        .build()).build()).build())

                .leveling(LevelingTemplate.builder().initialCost(150).step(75).build())

                .loot(LootTemplate.builder()
                        .entry(LootEntries.FOREST).build()).build();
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
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) {
        return true;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        // Accepts exactly the default axe abilities, so systems that check item abilities treat
        // the saw like an axe.
        return ItemAbilities.DEFAULT_AXE_ACTIONS.contains(itemAbility);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Off-hand use is passed so the saw's right-click behaviour only comes from the main hand.
        if (context.getHand() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // Reuses the netherite axe's right-click logic (stripping, scraping and similar); only
        // when that does nothing does the base item behaviour run.
        InteractionResult axeResult = Items.NETHERITE_AXE.useOn(context);
        if (axeResult.consumesAction()) {
            return axeResult;
        }
        return super.useOn(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Holding use only starts once the chainsaw ability is unlocked. Otherwise it passes so
        // other interactions still happen.
        if (hand == InteractionHand.MAIN_HAND && isAbilityUnlocked(player, stack, chainsaw)) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // A very long use time so the held action in practice never ends by itself; elapsed ticks
        // are counted from it in onUseTick.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // Bow pose shown while the saw is held in use.
        return UseAnim.BOW;
    }

    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (!(livingEntity instanceof Player player)) return;
        // Stops the use and clears cracks if the saw left the main hand mid-use or the ability is
        // no longer unlocked, so the overlay does not linger.
        if (player.getMainHandItem() != stack || !isAbilityUnlocked(player, stack, chainsaw)) {
            player.stopUsingItem();
            clearMiningProgress(player, level);
            return;
        }

        Vec3 motion = player.getDeltaMovement();
        // Cuts horizontal speed by 18 percent each tick while sawing, leaving vertical motion
        // alone.
        player.setDeltaMovement(motion.x * 0.82, motion.y, motion.z * 0.82);

        // Ticks since use began, for example 72000 - 71975 = 25, which gives 5 active ticks after
        // the 20-tick wind-up.
        int elapsed = this.getUseDuration(stack, player) - remainingUseDuration;

        if (elapsed < BOW_FULL_CHARGE_TICKS) {
            clearMiningProgress(player, level);
            // During wind-up the block within 4.5 blocks is tried as an axe target; if the axe
            // acts, use stops and the hand swings, so a quick click strips a log rather than
            // starting the saw.
            HitResult hit = player.pick(4.5, 1.0f, false);
            if (hit instanceof BlockHitResult bHit && bHit.getType() == HitResult.Type.BLOCK) {
                UseOnContext context = new UseOnContext(player, player.getUsedItemHand(), bHit);
                InteractionResult axeResult = Items.NETHERITE_AXE.useOn(context);
                if (axeResult.consumesAction()) {
                    player.stopUsingItem();
                    player.swing(player.getUsedItemHand());
                }
            }
            return;
        }

        int activeTicks = elapsed - BOW_FULL_CHARGE_TICKS;

        // The interval in ticks comes from attack speed times the frequency stat, capped at 20 per
        // second. For example attack speed 1.0 and frequency 5.0 give 5 attacks per second and
        // round(20 / 5) = 4 ticks; 25 per second is capped to 20, giving an interval of 1. The 0.1
        // floors keep the division finite.
        double attackSpeed = Math.max(0.1, player.getAttributeValue(Attributes.ATTACK_SPEED));
        double hitsPerCycle = this.getStatValue(player, stack, chainsaw, frequency);
        double attacksPerSecond = attackSpeed * hitsPerCycle;
        double cappedAttacksPerSecond = Math.min(20.0, Math.max(0.1, attacksPerSecond));
        int attackInterval = Math.max(1, (int) Math.round(20.0 / cappedAttacksPerSecond));

        // Falls back to 3 blocks when the player has no entity interaction range attribute.
        double entityReach = 3.0;
        AttributeInstance entityReachAttr = player.getAttribute(Attributes.ENTITY_INTERACTION_RANGE);
        if (entityReachAttr != null) {
            entityReach = entityReachAttr.getValue();
        }

        Vec3 eyePos = player.getEyePosition(1.0f);
        Vec3 viewVec = player.getViewVector(1.0f);
        Vec3 reachVec = eyePos.add(viewVec.scale(entityReach));
        // The search box is the player's box stretched along the look direction and grown by one
        // block, and the final argument bounds the squared distance, so only living, non-spectator
        // entities other than the player within reach can be hit.
        AABB box = player.getBoundingBox().expandTowards(viewVec.scale(entityReach)).inflate(1.0D);
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(
                player, eyePos, reachVec, box,
                (e) -> !e.isSpectator() && e.isAlive() && e != player && e instanceof LivingEntity,
                entityReach * entityReach
        );
        LivingEntity targetEntity = (hitResult != null && hitResult.getEntity() instanceof LivingEntity target) ? target : null;

        // An entity under the crosshair always wins over a block, and any half-mined block is
        // reset before attacking.
        if (targetEntity != null) {
            clearMiningProgress(player, level);
            // Attacks fall on active ticks that are multiples of the interval, so the first attack
            // lands right when the wind-up ends.
            if (activeTicks % attackInterval == 0) {
                performAttack(level, player, stack, hitsPerCycle, targetEntity);
            }
        } else {
            performMining(level, player, stack, activeTicks);
        }
    }

    private void performAttack(Level level, Player player, ItemStack stack, double hitsPerCycle, LivingEntity target) {
        float baseDmg = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        float totalRatio = (float) this.getStatValue(player, stack, chainsaw, damage_ratio);
        // The damage ratio is split across the frequency so faster cycles do not multiply total
        // output. For example attack damage 9, ratio 0.5 and frequency 5 give 9 * 0.5 / 5 = 0.9
        // per hit, never below 0.1.
        float singleHitDmg = Math.max(0.1f, (baseDmg * totalRatio) / (float) Math.max(1.0, hitsPerCycle));

        DamageSource source = player.damageSources().playerAttack(player);

        // Enchantment damage bonuses against this target are applied on the server only, before
        // the hit is dealt.
        if (level instanceof ServerLevel serverLevel) {
            singleHitDmg = EnchantmentHelper.modifyDamage(
                    serverLevel, stack, target, source, singleHitDmg);
        }

        Somerelics.SomerelicsEvent.noTranslationDamage(target, source, singleHitDmg);

        // Post-attack enchantment effects run after the damage, with the saw as the item source.
        if (level instanceof ServerLevel serverLevel) {
            EnchantmentHelper.doPostAttackEffectsWithItemSource(
                    serverLevel, target, source, stack);
        }

        this.addRelicExperience(player, stack, chainsaw, "sawing", 1);
    }

    // Called each active tick with no entity in reach. On the client it only returns, and all
    // progress, cracks, particles, sound and breaking happen on the server.
    private void performMining(Level level, Player player, ItemStack stack, int activeTicks) {
        double blockReach = 4.5;
        AttributeInstance blockReachAttr = player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        if (blockReachAttr != null) {
            blockReach = blockReachAttr.getValue();
        }
        HitResult blockHit = player.pick(blockReach, 1.0f, false);
        CompoundTag pData = player.getPersistentData();
        if (blockHit instanceof BlockHitResult bResult && bResult.getType() == HitResult.Type.BLOCK) {
            BlockPos currentPos = bResult.getBlockPos();
            BlockState state = level.getBlockState(currentPos);
            // Blocks with negative destroy speed cannot be broken and count like no hit, which
            // clears the progress below.
            if (!state.isAir() && state.getDestroySpeed(level, currentPos) >= 0) {
                if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    ServerLevel serverLevel = serverPlayer.serverLevel();
                    long lastPosLong = pData.getLong(TAG_MINING_POS);
                    float progress = pData.getFloat(TAG_MINING_PROGRESS);

                    // Looking at a different block drops the old crack overlay and restarts
                    // progress at zero. A stored long of 0 is what getLong returns when nothing is
                    // stored, so nothing is cleared then.
                    if (lastPosLong != currentPos.asLong()) {
                        if (lastPosLong != 0) {
                            sendBlockProgress(serverPlayer, BlockPos.of(lastPosLong), -1);
                        }
                        progress = 0.0f;
                        pData.putLong(TAG_MINING_POS, currentPos.asLong());
                    }

                    float destroySpeed = state.getDestroySpeed(level, currentPos);
                    float digSpeed = player.getDestroySpeed(state);
                    // Axe-mineable blocks are ground at least at speed 25 whatever the player's
                    // own speed is.
                    if (digSpeed < 25.0F && state.is(BlockTags.MINEABLE_WITH_AXE)) {
                        digSpeed = 25.0F;
                    }
                    // Fraction of the block broken each tick. For example speed 25 on a block of
                    // hardness 2.0 gives 25 / 2 / 30 ≈ 0.417, so it breaks on the third tick. A
                    // hardness of 0 or below breaks in one tick.
                    float progressPerTick = destroySpeed <= 0.0F ? 1.0F : (digSpeed / destroySpeed) / 30.0F;
                    progress += progressPerTick;

                    // Particles every 2 active ticks and hit sounds every 4, so the effects do not
                    // fire every tick.
                    if (activeTicks % 2 == 0) {
                        serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                                currentPos.getX() + 0.5, currentPos.getY() + 0.5, currentPos.getZ() + 0.5,
                                3, 0.2, 0.2, 0.2, 0.05);
                    }
                    if (activeTicks % 4 == 0) {
                        SoundType soundType = state.getSoundType(level, currentPos, player);
                        serverLevel.playSound(null, currentPos, soundType.getHitSound(),
                                SoundSource.BLOCKS, 0.6f, 1.2f);
                    }

                    // The overlay and stored state are cleared before destroyBlock, and experience
                    // is only given when the game mode really removes the block.
                    if (progress >= 1.0f) {
                        sendBlockProgress(serverPlayer, currentPos, -1);
                        pData.remove(TAG_MINING_POS);
                        pData.remove(TAG_MINING_PROGRESS);

                        if (serverPlayer.gameMode.destroyBlock(currentPos)) {
                            this.addRelicExperience(player, stack, chainsaw, "sawing", 1);
                        }
                    } else {
                        pData.putFloat(TAG_MINING_PROGRESS, progress);
                        // Progress is shown as crack stages 0 to 9. For example 0.417 gives stage
                        // 4 and 0.834 gives stage 8.
                        int stage = Math.min(9, Math.max(0, (int) (progress * 10.0f)));
                        sendBlockProgress(serverPlayer, currentPos, stage);
                    }
                }
                return;
            }
        }
        clearMiningProgress(player, level);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Releasing use always clears any half-mined block so its cracks do not stay.
        super.releaseUsing(stack, level, entity, timeLeft);

        if (entity instanceof Player player) {
            clearMiningProgress(player, level);
        }
    }

    // Does nothing unless a mining position is stored. The client only drops the tags, while the
    // server also removes the crack overlay.
    private static void clearMiningProgress(Player player, Level level) {
        CompoundTag pData = player.getPersistentData();
        if (pData.contains(TAG_MINING_POS)) {
            BlockPos pos = BlockPos.of(pData.getLong(TAG_MINING_POS));
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                sendBlockProgress(serverPlayer, pos, -1);
            }
            pData.remove(TAG_MINING_POS);
            pData.remove(TAG_MINING_PROGRESS);
        }
    }

    // Follow-up damage dealt to a target in several hits spread over time
    private static class TearTask {
        /**
         * Players and targets are kept by UUID and looked up again on every hit, so a task holds
         * no entity reference while it waits.
         */
        final UUID playerId;
        final UUID targetId;
        final ServerLevel level;
        final ItemStack sawStack;
        final float damagePerHit;
        /**
         * remainingHits counts down to zero, and timer counts down from interval to the next hit,
         * so the first hit lands interval ticks after creation.
         */
        int remainingHits;
        int timer;
        final int interval;

        TearTask(UUID playerId, UUID targetId, ServerLevel level, ItemStack sawStack,
                 float damagePerHit, int remainingHits, int interval) {
            this.playerId = playerId;
            this.targetId = targetId;
            this.level = level;
            this.sawStack = sawStack;
            this.damagePerHit = damagePerHit;
            this.remainingHits = remainingHits;
            this.interval = interval;
            this.timer = interval;
        }

        /**
         * Returns true once every hit is used up. A hit still counts when the player or target is
         * gone or dead, so a task ends after remainingHits * interval ticks. For example 3 hits at
         * interval 6 fire on ticks 6, 12 and 18.
         */
        boolean tick() {
            timer--;
            if (timer <= 0) {
                timer = interval;
                Entity pEntity = level.getEntity(playerId);
                Entity tEntity = level.getEntity(targetId);
                if (pEntity instanceof Player player && tEntity instanceof LivingEntity target && target.isAlive()) {
                    // The flag is reset in finally so an exception during the hit cannot leave
                    // later damage skipped by the handler.
                    IS_TEARING.set(true);
                    try {
                        DamageSource source = player.damageSources().playerAttack(player);
                        Somerelics.SomerelicsEvent.noTranslationDamage(target, source, damagePerHit);
                        EnchantmentHelper.doPostAttackEffectsWithItemSource(
                                level, target, source, sawStack);
                        if (sawStack.getItem() instanceof PowerSawItem sawItem) {
                            sawItem.addRelicExperience(player, sawStack, chainsaw, "tearing", 1);
                        }
                    } finally {
                        IS_TEARING.set(false);
                    }
                }
                remainingHits--;
            }
            return remainingHits <= 0;
        }
    }

    // Static handlers that add bleed and tear to damage dealt by a player holding the saw, and
    // advance queued tear tasks.
    @EventBusSubscriber
    public static class PowerSawEvent {
        /**
         * Skips tear damage and client or dead victims. The main-hand item must be the saw,
         * whatever weapon caused the damage. Bleed runs before tear, so tear is a fraction of the
         * amount after any bleed bonus.
         */
        public static void onPlayerAttack(LivingIncomingDamageEvent event) {
            if (IS_TEARING.get()) return;
            if (!(event.getSource().getEntity() instanceof Player player)) return;
            LivingEntity victim = event.getEntity();
            if (victim.level().isClientSide() || !victim.isAlive()) return;

            ItemStack stack = player.getMainHandItem();
            if (!(stack.getItem() instanceof PowerSawItem relic)) return;

            if (relic.isRankModifierEnabled(player, stack, bleed, chainsaw)) {
                CompoundTag targetData = victim.getPersistentData();
                // getCompound gives an empty tag when the key is missing, so new tags are written
                // back below; otherwise the first stack would never be saved.
                CompoundTag bleedRoot = targetData.getCompound(TAG_BLEED_ROOT);
                String playerKey = player.getStringUUID();
                CompoundTag playerBleed = bleedRoot.getCompound(playerKey);

                long now = victim.level().getGameTime();
                long lastAttackTime = playerBleed.getLong("last_attack");
                int stacks = playerBleed.getInt("stacks");

                double durationSec = relic.getStatValue(player, stack, chainsaw, bleed_duration);
                long durationTicks = (long) (durationSec * 20.0);

                // Stacks grow only when this attacker's previous hit lies within the bleed window.
                // For example 0.5 seconds gives 10 ticks, and a gap of 11 ticks resets the count
                // to 1.
                if (stacks > 0 && (now - lastAttackTime) <= durationTicks) {
                    stacks++;
                } else {
                    stacks = 1;
                }

                playerBleed.putLong("last_attack", now);
                playerBleed.putInt("stacks", stacks);
                bleedRoot.put(playerKey, playerBleed);
                targetData.put(TAG_BLEED_ROOT, bleedRoot);

                if (stacks > 1) {
                    double bonusPerStack = relic.getStatValue(player, stack, chainsaw, bleed_bonus);
                    double maxBonusLimit = relic.getStatValue(player, stack, chainsaw, max_bonus);
                    // Each stack after the first adds bleed_bonus up to max_bonus. For example 4
                    // stacks at 0.01 give 0.03, so damage is multiplied by 1.03; with a max of
                    // 0.25, stack 30 still gives 1.25.
                    double totalMultiplier = Math.min(maxBonusLimit, (stacks - 1) * bonusPerStack);
                    if (totalMultiplier > 0) {
                        event.setAmount(event.getAmount() * (1.0f + (float) totalMultiplier));
                        relic.addRelicExperience(player, stack, chainsaw, "bleeding", 1);
                    }
                }
            }

            if (relic.isRankModifierEnabled(player, stack, tear, chainsaw)) {
                double tearDmgRate = relic.getStatValue(player, stack, chainsaw, tear_damage);
                // Tear count is rounded to a whole number of hits, and nothing is queued when
                // either count or rate is zero.
                int tearHits = (int) MathUtils.round(relic.getStatValue(player, stack, chainsaw, tear_count), 0);

                if (tearHits > 0 && tearDmgRate > 0) {
                    float tearDmg = (float) (event.getAmount() * tearDmgRate);
                    // Spreads the hits over about one second. For example 3 hits give an interval
                    // of 20 / 3 = 6 ticks, and more than 20 hits fire every tick.
                    int interval = tearHits <= 20 ? Math.max(1, 20 / tearHits) : 1;
                    ACTIVE_TEAR_TASKS.add(new TearTask(player.getUUID(), victim.getUUID(),
                            (ServerLevel) victim.level(), stack, tearDmg, tearHits, interval));
                }
            }
        }

        @SubscribeEvent
        public static void onLevelTick(LevelTickEvent.Post event) {
            // Runs after each server level ticks and advances only the tasks created in that
            // level, so each task moves once per tick of its own level.
            if (!(event.getLevel() instanceof ServerLevel serverLevel) || ACTIVE_TEAR_TASKS.isEmpty()) return;
            Iterator<TearTask> iterator = ACTIVE_TEAR_TASKS.iterator();
            while (iterator.hasNext()) {
                TearTask task = iterator.next();
                if (task.level == serverLevel && task.tick()) iterator.remove();
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Plays the looping "c2" animation while the client helper reports the action active, and
        // "c" otherwise. On a dedicated server the check is skipped and "c" is always used.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            if (FMLEnvironment.dist.isClient()) {
                if (PowerSawItemClientHelper.isActionActive(this)) {
                    return state.setAndContinue(RawAnimation.begin().thenLoop("c2"));
                }
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("c"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private PowerSawItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on first request and then reused for every later render of
                // the item.
                if (renderer == null) renderer = new PowerSawItemRenderer();
                return renderer;
            }
        });
    }
}
