/*
 * Implements a wearable relic, worn in a Curios slot, whose stance ability reshapes the damage a
 * player takes and whose un ability runs for a timed window. The nested event handlers reduce each
 * hit, add delayed heal and hurt amounts to queues held in a data component on the stack, and bank
 * stored damage that the player's next direct hit adds on. curioTick pays out those queues in
 * 10-tick intervals, ends an expired un window and applies passive regeneration. Unequipping pays
 * out whatever is still queued, and death clears it. All per-player state lives on the stack,
 * either in that component or in the custom cooldown entry keyed by KEY_UN_ACTIVE.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.core.ModDamageTypes;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.util.DataManager;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationPredicateType;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Relic item with two abilities. The stance ability switches between yin and yang until
 * perfect_harmony merges the two modes. The un ability is a toggle that, while running, turns
 * incoming hits into stored damage and healing.
 */
public class YinYangPendantItem extends SomeRelicWearableItemBase {

    // ================= Fields =================
    public static final String stance = "stance";
    /**
     * Ability, rank-modifier and stat identifiers. The same strings are used to build the template
     * and to look up ability data and stat values, so any value changed here must still match
     * between the two.
     */
    public static final String un = "un";
    public static final String mastery = "mastery";
    public static final String perfect_harmony = "perfect_harmony";
    public static final String delay_ratio = "delay_ratio";
    public static final String delay_duration = "delay_duration";
    public static final String reduction_per = "reduction_per";
    public static final String passive_regen = "passive_regen";
    public static final String conversion_ratio = "conversion_ratio";
    public static final String duration = "duration";
    public static final String cooldown = "cooldown";

    /**
     * Stored mode names for the stance ability. getEffectiveMode treats any mode other than
     * MODE_YANG as yin.
     */
    public static final String MODE_YIN = "yin";
    public static final String MODE_YANG = "yang";

    // Custom cooldown key
    public static final String KEY_UN_ACTIVE = "un_active";

    /**
     * Effective stance, worked out by getEffectiveMode rather than stored. YINYANG is returned
     * only once perfect_harmony is unlocked.
     */
    @Getter
    @RequiredArgsConstructor
    public enum Mode {
        YIN(1),
        YANG(2),
        YINYANG(3);

        /**
         * Numeric tag per mode (1, 2, 3), exposed through the generated getter.
         */
        private final int index;
    }

    // ================= Constructor =================
    public YinYangPendantItem() {
        // Every new pendant starts with the empty pendant data, so getPendantData's fallback only
        // matters for stacks that lack the component.
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC)
                .component(ModDataComponents.YIN_YANG_DATA.get(), ModDataComponents.YinYangPendantData.EMPTY));
    }

    /**
     * Declares the stance ability, which cycles between yin and yang and has mastery at rank 3 and
     * perfect_harmony at rank 5. It also declares the un ability, which needs level 20 and 2
     * points. Stats shown as percentages are stored as fractions and multiplied by 100 for
     * display, so a delay_ratio of 0.05 reads as 5.0.
     */
    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // The stance cycle is hidden by its visibility predicate once harmony is unlocked, because
        // the effective mode is then fixed at YINYANG.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(stance)
                                .initialMaxLevel(10)
                                .modes(MODE_YIN, MODE_YANG)
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.CYCLE_MODE)
                                        .container(RelicsRelicContainers.CURIOS.get())
                                        .predicate("stance_visibility_check",
                                                AbilityActivationPredicateType.VISIBILITY,
                                                ctx -> !isHarmonyUnlocked(ctx.player(), ctx.stack()))
                                        .build()
                                )
                                .rankModifier(3, mastery)
                                .rankModifier(5, perfect_harmony)
                                .stat(AbilityStatTemplate.builder(delay_ratio)
                                        .initialValue(0.05, 0.1)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.4)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build()
                                )
                                .stat(AbilityStatTemplate.builder(delay_duration)
                                        .initialValue(0.5, 1)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 3)
                                        .formatValue(value -> MathUtils.round(value, 2))
                                        .build()
                                )
                                .stat(AbilityStatTemplate.builder(reduction_per)
                                        .initialValue(0.01, 0.04)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.14)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build()
                                )
                                .stat(AbilityStatTemplate.builder(passive_regen)
                                        .initialValue(0.001, 0.005)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.03)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build()
                                )
                                .stat(AbilityStatTemplate.builder(conversion_ratio)
                                        .initialValue(0.05, 0.1)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.25)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build()
                                )
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(stance).build())
                                        .build()
                                )
                                .build()
                        )
                        .ability(AbilityTemplate.builder(un)
                                .initialMaxLevel(5)
                                .requiredLevel(20)
                                .requiredPoints(2)
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.INSTANTANEOUS)
                                        .container(RelicsRelicContainers.CURIOS.get())
                                        .build()
                                )
                                .stat(AbilityStatTemplate.builder(duration)
                                        .initialValue(3, 5)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 9)
                                        .formatValue(value -> MathUtils.round(value, 1))
                                        .build()
                                )
                                .stat(AbilityStatTemplate.builder(cooldown)
                                        .initialValue(600, 500)
                                        .thresholdValue(0, Double.MAX_VALUE)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 420)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build()
                                )
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(un).build())
                                        .build()
                                )
                                .build()
                        )
                        .build()
                )
                .leveling(LevelingTemplate.builder()
                        .initialCost(100)
                        .step(100)
                        .build()
                )
                .loot(LootTemplate.builder()
                        .entry(LootEntries.MINESHAFT)
                        .build()
                )
                .build();
    }

    // ================= Find Pendant from Curio Slots =================
    public static ItemStack findPendant(LivingEntity entity) {
        // Returns whatever findItem yields for this relic type. Callers test isEmpty() on the
        // result to mean "not worn".
        return findItem(entity, ModItems.YIN_YANG_PENDANT.get());
    }

    // ================= Mode Logic =================
    public boolean isHarmonyUnlocked(LivingEntity entity, ItemStack stack) {
        // Harmony and mastery are both rank modifiers of the stance ability, so they unlock with
        // its rank rather than as separate abilities.
        return isRankModifierEnabled(entity, stack, perfect_harmony, stance);
    }

    public boolean isMasteryUnlocked(LivingEntity entity, ItemStack stack) {
        return isRankModifierEnabled(entity, stack, mastery, stance);
    }

    /**
     * Harmony takes precedence over the stored mode. With no ability data, or any stored mode
     * other than "yang", the result is YIN.
     */
    public Mode getEffectiveMode(LivingEntity entity, ItemStack stack) {
        if (isHarmonyUnlocked(entity, stack)) {
            return Mode.YINYANG;
        }
        AbilityData stanceAbility = getAbilityData(entity, stack, stance);
        if (stanceAbility != null && MODE_YANG.equals(stanceAbility.getMode())) {
            return Mode.YANG;
        }
        return Mode.YIN;
    }

    public Mode getMode(ItemStack stack) {
        // Passes a null entity, so the result depends on how getAbilityData and
        // isRankModifierEnabled treat a missing wearer.
        return getEffectiveMode(null, stack);
    }

    // ================= Data Components =================
    public static ModDataComponents.YinYangPendantData getPendantData(ItemStack stack) {
        // Falls back to the empty data when the component is absent, so callers never get null.
        return stack.getOrDefault(ModDataComponents.YIN_YANG_DATA.get(), ModDataComponents.YinYangPendantData.EMPTY);
    }

    public static void setPendantData(ItemStack stack, ModDataComponents.YinYangPendantData data) {
        // Components are replaced as a whole. Callers build an updated record with the with*
        // methods and write it back here.
        stack.set(ModDataComponents.YIN_YANG_DATA.get(), data);
    }

    // ================= Ability Running Check (Custom Cooldown) =================
    public boolean isUnRunning(LivingEntity entity, ItemStack stack) {
        // A running state only counts for the pendant actually worn. The check below compares
        // references, so a copy of the worn stack reports false.
        if (stack.isEmpty() || entity == null) return false;
        
        // Verify this is the equipped pendant
        ItemStack equipped = findPendant(entity);
        if (equipped != stack) return false;
        
        // Check if un ability is currently active
        return DataManager.isCustomCooldownActive(stack, KEY_UN_ACTIVE, entity.level());
    }

    // ================= Ability Activation =================
    @Override
    public void activateAbility(String ability, Player player, ItemStack stack) {
        // Abilities are handled only on the server, because all state is written to the stack
        // there.
        if (player.level().isClientSide()) return;

        // Once harmony is unlocked, the stored stance mode is kept at yin, so a later switch back
        // to non-harmony state starts from yin.
        if (stance.equals(ability)) {
            if (isHarmonyUnlocked(player, stack)) {
                AbilityData stanceAbility = getAbilityData(player, stack, stance);
                if (stanceAbility != null && !MODE_YIN.equals(stanceAbility.getMode())) {
                    stanceAbility.setMode(MODE_YIN);
                }
            }
            return;
        }

        // un acts as a toggle. An active KEY_UN_ACTIVE entry means it is running, and pressing
        // again ends it early. Otherwise it starts only when the normal ability cooldown has
        // expired.
        if (un.equals(ability)) {
            if (!isAbilityUnlocked(player, stack, un)) return;

            // Check if ability is currently running
            // We use custom cooldown as the source of truth for "Running" state
            boolean isRunning = DataManager.isCustomCooldownActive(stack, KEY_UN_ACTIVE, player.level());

            if (isRunning) {
                // === Logic to Stop Ability ===
                terminateUn(player, stack);
            } else {
                // === Logic to Start Ability ===
                if (!isAbilityOnCooldown(player, stack, un)) {
                    startUn(player, stack);
                }
            }
        }
    }

    /**
     * Starts the "Un" ability logic.
     * Extended from Instantaneous to Sustained behavior using CustomCooldown for state tracking.
     */
    public boolean startUn(Player player, ItemStack stack) {
        // The normal ability cooldown is not set here. terminateUn starts it when the window ends,
        // so the cooldown counts from the end of the window rather than from its start.
        Level world = player.level();

        // 1. Set Active State (Custom Cooldown)
        // Duration Target = Ability Duration Stat * 20 ticks
        long durationTicks = (long) (getStatValue(player, stack, un, duration) * 20);
        // The duration stat is in seconds and becomes game ticks at 20 per second. A duration of 5
        // gives a window of 100 ticks.
        DataManager.setCustomCooldownTarget(stack, KEY_UN_ACTIVE, world, durationTicks);

        // 2. Add Experience immediately
        int expAmount = (int) (getStatValue(player, stack, un, duration) * (isHarmonyUnlocked(player, stack) ? 2 : 1));
        addRelicExperience(player, stack, un, un, expAmount);

        // 3. Feedback
        world.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.5f);

        // Always returns true. activateAbility ignores the result.
        return true;
    }

    /**
     * Helper to stop the ability.
     * Removes the active state, sets the standard cooldown, and plays sound.
     */
    public void terminateUn(Player player, ItemStack stack) {
        // 1. Remove Active State
        DataManager.removeCustomCooldown(stack, KEY_UN_ACTIVE);

        // 2. Set Standard Cooldown (Actual CD starts now)
        int cdTicks = (int) Math.round(getStatValue(player, stack, un, cooldown) * 20);
        // The cooldown stat is also multiplied by 20 and rounded. A value of 500 becomes 10000
        // ticks.
        setAbilityCooldown(player, stack, un, cdTicks);

        // 3. Feedback
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    // ================= Curio Tick =================
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // The base tick runs first, then everything below is server-only and player-only.
        super.curioTick(slotContext, stack);
        if (slotContext.entity().level().isClientSide()) return;
        if (!(slotContext.entity() instanceof Player player)) return;

        // Handle Auto-Termination if duration expires (Safety check)
        if (DataManager.getCustomCooldownTarget(stack, KEY_UN_ACTIVE) > 0
                && !DataManager.isCustomCooldownActive(stack, KEY_UN_ACTIVE, player.level())) {
            terminateUn(player, stack);
        }

        ModDataComponents.YinYangPendantData data = getPendantData(stack);
        // Game time, not tickCount, is the clock for queued entries, because their start times
        // come from getGameTime in the damage handlers.
        long currentTime = player.level().getGameTime();
        
        List<ModDataComponents.YinYangQueueEntry> updatedHurt = processQueue(player, data.hurtQueue(), currentTime, false);
        List<ModDataComponents.YinYangQueueEntry> updatedHeal = processQueue(player, data.healQueue(), currentTime, true);

        // processQueue returns the same list only for an empty queue, so this writes back whenever
        // either queue had entries. Nothing is written once the player is dead.
        if (player.isAlive() && (updatedHurt != data.hurtQueue() || updatedHeal != data.healQueue())) {
            data = data.withHurtQueue(updatedHurt).withHealQueue(updatedHeal);
            setPendantData(stack, data);
        }

        // Mastery regeneration fires once every 100 ticks of the player's own tickCount, in yin or
        // harmony only. With 20 max health and passive_regen 0.005, it heals 0.1.
        if (isMasteryUnlocked(player, stack) && player.tickCount % 100 == 0) {
            Mode effectiveMode = getEffectiveMode(player, stack);
            if (effectiveMode == Mode.YIN || effectiveMode == Mode.YINYANG) {
                float regenPct = (float) getStatValue(player, stack, stance, passive_regen);
                float healAmount = player.getMaxHealth() * regenPct;
                if (player.getHealth() < player.getMaxHealth()) {
                    player.heal(healAmount);
                }
            }
        }
    }

    /**
     * Pays out each entry in 10-tick intervals, healing or dealing delayed damage, and returns a
     * new list with finished entries removed.
     */
    private List<ModDataComponents.YinYangQueueEntry> processQueue(Player player, 
                                                                   List<ModDataComponents.YinYangQueueEntry> queue, 
                                                                   long currentTime, 
                                                                   boolean isHeal) {
        // Returning the original list here is what lets curioTick detect that nothing changed.
        if (queue.isEmpty()) return queue;

        List<ModDataComponents.YinYangQueueEntry> updated = new ArrayList<>(queue);
        
        // Iterates backwards so that removing entry i does not shift entries still to be visited.
        for (int i = updated.size() - 1; i >= 0; i--) {
            ModDataComponents.YinYangQueueEntry entry = updated.get(i);
            
            long elapsed = currentTime - entry.startTime();
            
            if (elapsed >= 10) {
                // Intervals owed are counted from the entry's start, and intervals already paid
                // are subtracted, so a tick that is missed is caught up on the next call instead
                // of lost.
                int intervalsShouldProcess = (int) (elapsed / 10);
                int processed = entry.processed();
                int totalIntervals = entry.totalIntervals();
                
                // Caps the payout so an entry never pays more than totalIntervals. For example,
                // take total 6 over 3 intervals, started at 100. At time 125, 2 intervals are owed
                // and 4 is paid. At time 130, 1 more interval pays 2 and the entry is removed.
                int intervalsToProcessNow = Math.min(intervalsShouldProcess - processed, totalIntervals - processed);
                
                if (intervalsToProcessNow > 0) {
                    // totalAmount is a float, so the division keeps fractions. 1.0 over 3
                    // intervals gives about 0.333 per interval.
                    float totalNow = (entry.totalAmount() / totalIntervals) * intervalsToProcessNow;
                    
                    if (isHeal) {
                        player.heal(totalNow);
                    } else {
                        // Queued hurt uses the delayed damage type. The incoming-damage handler
                        // reduces that type but does not queue it again.
                        DamageSource delaySource = ModDamageTypes.getSource(player.level(), ModDamageTypes.DELAYED_DAMAGE);
                        Somerelics.SomerelicsEvent.noTranslationDamage(player, delaySource, totalNow);
                    }
                    
                    processed += intervalsToProcessNow;
                    if (processed >= totalIntervals) {
                        updated.remove(i);
                    } else {
                        updated.set(i, entry.withProcessed(processed));
                    }
                }
            }
        }
        
        return updated;
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);

        // Swapping one pendant for another pendant keeps the running window and queues untouched.
        if (newStack.getItem() == stack.getItem()) {
            return;
        }

        if (slotContext.entity().level().isClientSide()) return;
        if (!(slotContext.entity() instanceof Player player)) return;

        // Force Terminate "Un" logic
        if (DataManager.isCustomCooldownActive(stack, KEY_UN_ACTIVE, player.level())) {
            terminateUn(player, stack);
        }

        ModDataComponents.YinYangPendantData data = getPendantData(stack);
        
        // Both queues are paid out in full at once instead of over their remaining intervals.
        float totalHealFlush = flushQueue(data.healQueue());
        float totalHurtFlush = flushQueue(data.hurtQueue());

        // The data is emptied before the totals are applied, so the stack no longer holds the
        // entries being paid out.
        setPendantData(stack, ModDataComponents.YinYangPendantData.EMPTY);

        // Healing is applied before the delayed damage, and neither is applied to a dead player.
        if (player.isAlive()) {
            if (totalHealFlush > 0) {
                player.heal(totalHealFlush);
            }
            if (totalHurtFlush > 0) {
                DamageSource delaySource = ModDamageTypes.getSource(player.level(), ModDamageTypes.DELAYED_DAMAGE);
                Somerelics.SomerelicsEvent.noTranslationDamage(player, delaySource, totalHurtFlush);
            }
        }
    }

    /**
     * Sums what each entry still owes. An entry of 6 over 3 intervals with 2 processed adds 2.
     */
    private float flushQueue(List<ModDataComponents.YinYangQueueEntry> queue) {
        float totalFlush = 0f;
        for (ModDataComponents.YinYangQueueEntry entry : queue) {
            float amountPerInterval = entry.totalAmount() / entry.totalIntervals();
            int remainingIntervals = entry.totalIntervals() - entry.processed();
            totalFlush += amountPerInterval * remainingIntervals;
        }
        return totalFlush;
    }

    // ================= Tooltip =================
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);

        // On the client, the local player supplies rank data for the mode line. Elsewhere a null
        // entity is passed to getEffectiveMode.
        Player clientPlayer = (FMLEnvironment.dist == Dist.CLIENT) ? Minecraft.getInstance().player : null;
        Mode mode = getEffectiveMode(clientPlayer, stack);

        // Covers all three modes, so every tooltip gets a mode line.
        Component modeComp = switch (mode) {
            case YIN -> Component.translatable("tooltip.somerelics.yinyang.yin").withStyle(ChatFormatting.DARK_GRAY);
            case YANG -> Component.translatable("tooltip.somerelics.yinyang.yang").withStyle(ChatFormatting.WHITE);
            case YINYANG -> Component.translatable("tooltip.somerelics.yinyang.yinyang").withStyle(ChatFormatting.GOLD);
        };

        tooltipComponents.add(Component.translatable("tooltip.somerelics.yinyang.mode", modeComp));
    }

    // ================= Event Handlers =================
    
    @EventBusSubscriber
    public static class YinYangEvents {
        
        /**
         * Returns a copy of the queue with the new entry appended, leaving the stored list
         * unchanged. A zero or negative amount, or no intervals, returns the original list.
         */
        private static List<ModDataComponents.YinYangQueueEntry> addQueueEntry(
                List<ModDataComponents.YinYangQueueEntry> currentQueue, 
                float totalAmount, 
                long startTime, 
                int totalIntervals) {
            
            if (totalAmount <= 0 || totalIntervals <= 0) return currentQueue;
            
            List<ModDataComponents.YinYangQueueEntry> updated = new ArrayList<>(currentQueue);
            updated.add(new ModDataComponents.YinYangQueueEntry(totalAmount, startTime, totalIntervals, 0));
            return updated;
        }
        
        /**
         * Lets an active un window absorb a whole hit. Returns true only when the hit was
         * consumed, so a caller can skip further handling.
         */
        public static boolean onLivingIncomingDamageHIGHEST(LivingIncomingDamageEvent event) {
            if (!(event.getEntity() instanceof Player player)) return false;

            ItemStack stack = findPendant(player);
            if (stack.isEmpty()) return false;

            YinYangPendantItem relic = (YinYangPendantItem) stack.getItem();

            // 检查绝技是否运行中
            if (!relic.isUnRunning(player, stack)) return false;

            ModDataComponents.YinYangPendantData data = getPendantData(stack);
            long startTime = player.level().getGameTime();
            float originalDamage = event.getAmount();

            // 计算存储量 30%
            float converted30 = originalDamage * 0.3f;
            
            // The same 30% is banked twice: as stored damage for the next direct attack, and as
            // healing queued over time. A 10-damage hit stores 3 and queues 3 healing.
            float newStoredYang = data.storedYangDamage() + converted30;
            
            // 加入治疗队列，分 delay_duration * 2 次结算
            float delayDuration = (float) relic.getStatValue(player, stack, stance, delay_duration);
            // The number of intervals is twice the delay_duration stat, with at least 1. At 10
            // ticks each, that spreads the amount over delay_duration seconds, so 1.5 gives 3
            // intervals, or 30 ticks.
            int t = Math.max(1, (int)(delayDuration * 2.0f));
            
            List<ModDataComponents.YinYangQueueEntry> newHealQueue = addQueueEntry(data.healQueue(), converted30, startTime, t);
            
            setPendantData(stack, 
                data.withStoredYangDamage(newStoredYang)
                    .withHealQueue(newHealQueue)
            );
            
            // 设置原伤害为 0 并取消事件
            event.setAmount(0);
            // The amount is zeroed and the event is cancelled, so the hit does no damage at all.
            event.setCanceled(true);
            
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.2f);

            return true;
        }
        
        /**
         * 拦截伤害事件 (Incoming)
         */
        @SubscribeEvent(priority = EventPriority.LOW)
        public static void onLivingIncomingDamageLOW(LivingIncomingDamageEvent event) {
            // Runs at low priority, after handlers at higher priorities have run, and applies the
            // stance effects to the amount it reads.
            if (!(event.getEntity() instanceof Player player)) return;

            ItemStack stack = findPendant(player);
            if (stack.isEmpty()) return;

            YinYangPendantItem relic = (YinYangPendantItem) stack.getItem();
            // 姿态技能解锁
            if (!relic.isAbilityUnlocked(player, stack, stance)) return;

            ModDataComponents.YinYangPendantData data = getPendantData(stack);
            float originalDamage = event.getAmount();

            // Yin applies only the percent reduction, yang only the max-health reduction, and
            // harmony applies both.
            Mode effectiveMode = relic.getEffectiveMode(player, stack);
            boolean isYang = effectiveMode == Mode.YANG;
            boolean isHarmony = effectiveMode == Mode.YINYANG;
            boolean hasMastery = relic.isMasteryUnlocked(player, stack);

            float delayRatioVal = (float) relic.getStatValue(player, stack, stance, delay_ratio);
            float reductionVal = (float) relic.getStatValue(player, stack, stance, reduction_per);
            float healConvVal = (float) relic.getStatValue(player, stack, stance, conversion_ratio);
            float attackConvVal = healConvVal; // 共用

            // 减伤层级
            float reductionPct = (isYang) ? 0f : reductionVal;    
            // Each reduction uses the same reduction_per stat, once as a fraction of the hit and
            // once as a fraction of max health.
            float reductionMaxHp = (isYang || isHarmony) ? reductionVal : 0f; 

            // Example with 10 damage, 20 max health and a stat of 0.1: yin leaves 9, yang leaves
            // 10 − 2 = 8, and harmony leaves 9 − 2 = 7. The result is never below 0.
            float maxHp = player.getMaxHealth();

            // 减伤计算
            float dmgAfterPct = originalDamage * (1.0f - reductionPct);
            float reductionValHp = maxHp * reductionMaxHp;
            float finalInstantDmg = Math.max(0, dmgAfterPct - reductionValHp);

            // 检查豁免
            if (event.getSource().is(ModDamageTypes.DELAYED_DAMAGE) || event.getSource().is(ModDamageTypes.DIVINITY_DELAYED_DAMAGE)) {
                // Delayed damage still gets the stance reduction but feeds no queue, stored damage
                // or experience. Without this, queued hurt would keep queueing new hurt.
                event.setAmount(finalInstantDmg);
                return;
            }

            // --- 伤害逻辑 ---

            float mitigatedByPct = originalDamage - dmgAfterPct;
            // mitigatedByHp is how much the max-health reduction actually removed, which can be
            // less than the full amount when the hit was small.
            float mitigatedByHp = dmgAfterPct - finalInstantDmg;
            float totalMitigated = mitigatedByPct + mitigatedByHp;

            long startTime = player.level().getGameTime();
            float delayDuration = (float) relic.getStatValue(player, stack, stance, delay_duration);
            // Uses the same interval count as the un handler, so delayed heal and hurt both spread
            // over delay_duration seconds.
            int t = Math.max(1, (int)(delayDuration * 2.0f));

            float newStoredYang = data.storedYangDamage();
            List<ModDataComponents.YinYangQueueEntry> newHealQueue = data.healQueue();
            List<ModDataComponents.YinYangQueueEntry> newHurtQueue = data.hurtQueue();

            // 积攒伤害
            if (hasMastery) {
                // 阳存储 (最大生命值减伤部分)
                if ((isHarmony || isYang) && mitigatedByHp > 0) {
                    // With mastery, the part removed by the max-health reduction is banked as
                    // stored damage, scaled by conversion_ratio.
                    newStoredYang += mitigatedByHp * attackConvVal;
                }
                // 阴治疗积蓄
                if ((isHarmony || !isYang) && mitigatedByPct > 0) {
                    // With mastery, the part removed by the percent reduction is queued as
                    // healing, scaled by the same conversion_ratio.
                    newHealQueue = addQueueEntry(newHealQueue, mitigatedByPct * healConvVal, startTime, t);
                }
            }

            // 阳状态下剩余伤害流入积蓄
            if ((isYang || isHarmony) && finalInstantDmg > 0 && delayRatioVal > 0) {
                // In yang or harmony, a share of the remaining hit is moved into the hurt queue.
                // With 8 remaining and delay_ratio 0.2, 1.6 is queued and the instant damage
                // becomes 6.4.
                newHurtQueue = addQueueEntry(newHurtQueue, finalInstantDmg * delayRatioVal, startTime, t);
            }

            // All three fields are written in one replacement, so stored damage and both queues
            // stay consistent with each other.
            setPendantData(stack, 
                    data.withStoredYangDamage(newStoredYang)
                        .withHealQueue(newHealQueue)
                        .withHurtQueue(newHurtQueue)
            );
            
            // 经验
            int exp = isHarmony ? 2 : 1;
            // Experience is granted only when the total mitigated reaches max health times
            // reduction_per. In the yin example, 1 mitigated falls short of 2, so nothing is
            // granted.
            if (totalMitigated >= maxHp * reductionVal) {
                relic.addRelicExperience(player, stack, stance, stance, exp);
            }
            
            // 阳状态即时伤害
            float instantMultiplier = (isYang || isHarmony) ? (1.0f - delayRatioVal) : 1.0f;
            // The delayed share is subtracted here, so the damage taken now plus the queued damage
            // equals finalInstantDmg.
            event.setAmount(finalInstantDmg * instantMultiplier);
        }

        /**
         * 拦截死亡事件
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onLivingDeath(LivingDeathEvent event) {
            if (!(event.getEntity() instanceof Player player)) return;
            ItemStack stack = findPendant(player);
            if (stack.isEmpty()) return;
            // Clears stored damage and both queues on death, so nothing carries over to the
            // respawned player.
            setPendantData(stack, ModDataComponents.YinYangPendantData.EMPTY);
        }

        /**
         * 拦截攻击事件
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerAttack(LivingDamageEvent.Pre event) {
            if (!(event.getSource().getEntity() instanceof Player player)) return;
            // Only hits where the player is the direct source qualify. A projectile the player
            // fired has a different direct entity and is skipped.
            if (event.getSource().getDirectEntity() != player) return;
            ItemStack stack = findPendant(player);
            if (stack.isEmpty()) return;
            ModDataComponents.YinYangPendantData data = getPendantData(stack);
            
            float storedDamage = data.storedYangDamage();
            if (storedDamage > 0) {
                // The whole stored amount is added to this one hit and then reset to zero. With 3
                // stored and a 5-damage hit, the target takes 8.
                event.setNewDamage(event.getNewDamage() + storedDamage);
                setPendantData(stack, data.withStoredYangDamage(0f));
            }
        }
    }
}
