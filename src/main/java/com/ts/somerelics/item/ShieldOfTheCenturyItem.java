/*
 * Implements a worn relic with two passive defenses, both applied by ShieldEvent's incoming-damage
 * handler. A hit counter kept in a data component on the stack cancels every Nth incoming hit
 * outright. Hits that are not cancelled are scaled down by a hyperbolic formula tied to the
 * wearer's max health. Static helpers read and write the counter, and unequipping resets it unless
 * the slot receives the same item.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.SlotContext;

public class ShieldOfTheCenturyItem extends SomeRelicWearableItemBase {

    /**
     * Ability and stat ids looked up through the inherited stat and experience methods.
     */
    private static final String absolute_defense = "absolute_defense";

    private static final String times = "times";

    private static final String extreme_reduction = "extreme_reduction";

    private static final String magnification = "magnification";

    /**
     * Every new stack starts with the counter component at 0.
     */
    public ShieldOfTheCenturyItem() {
        super(new Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .component(ModDataComponents.CENTURY_SHIELD_HURT_TIMES.get(), 0));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // absolute_defense's times stat is the hit count that triggers a full block, bounded below
        // by 1. extreme_reduction needs relic level 5; its magnification stat displays as a
        // percent and scales the health-based divisor in the damage formula.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()

                        .ability(AbilityTemplate.builder(absolute_defense)
                                .initialMaxLevel(5)
                                .requiredPoints(2)
                                .passive()
                                .stat(AbilityStatTemplate.builder(times).initialValue(15.0, 10.0)
                                        .thresholdValue(1.0, Double.MAX_VALUE)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 5.0)
                                        .formatValue(value -> (int) MathUtils.round(value, 0)).build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(absolute_defense).build())
                                        .build())
                                .build())

                        .ability(AbilityTemplate.builder(extreme_reduction)
                                .initialMaxLevel(5)
                                .requiredLevel(5)
                                .requiredPoints(3)
                                .passive()
                                .stat(AbilityStatTemplate.builder(magnification).initialValue(5.5, 4.0)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 2.5)
                                        .formatValue(value -> MathUtils.round(value * 100.0, 1)).build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(extreme_reduction).build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(100)
                        .step(100)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.TROPIC)
                        .build())
                .build();
    }

    /**
     * Delegates to the inherited findItem with the registered shield.
     */
    public static ItemStack findShield(LivingEntity entity) {
        return findItem(entity, ModItems.SHIELD_OF_THE_CENTURY.get());
    }

    /**
     * A stack without the component reads as 0.
     */
    public static int getHurtTimes(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.CENTURY_SHIELD_HURT_TIMES.get(), 0);
    }

    /**
     * Negative counts are clamped to 0, and the component is written only when the stored value
     * differs.
     */
    public static void setHurtTimes(ItemStack stack, int count) {
        int safeCount = Math.max(0, count);
        if (getHurtTimes(stack) != safeCount) {
            stack.set(ModDataComponents.CENTURY_SHIELD_HURT_TIMES.get(), safeCount);
        }
    }

    /**
     * Swapping one shield for another of the same item keeps the counter. Any other change resets
     * it, so progress toward a block is lost when the shield is removed.
     */
    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);
        if (newStack.getItem() == stack.getItem()) {
            return;
        }
        setHurtTimes(stack, 0);
    }

    public static class ShieldEvent {

        /**
         * Returns true only when absolute_defense blocked the hit by zeroing its amount and
         * cancelling the event. Otherwise it may lower the amount and returns false. Only players
         * are handled.
         */
        public static boolean onLivingIncomingDamageHIGHEST(LivingIncomingDamageEvent event) {
            if (!(event.getEntity() instanceof Player player)) {
                return false;
            }

            ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.SHIELD_OF_THE_CENTURY.get());
            if (stack == null || stack.isEmpty()) {
                return false;
            }

            ShieldOfTheCenturyItem item = (ShieldOfTheCenturyItem) stack.getItem();

            if (item.isAbilityUnlocked(player, stack, absolute_defense)) {
                // Every incoming hit counts, including ones later reduced by extreme_reduction.
                // Example: with times at 10, hits one to nine pass and the tenth is cancelled and
                // resets the count to 0.
                int hurtTimes = getHurtTimes(stack) + 1;
                setHurtTimes(stack, hurtTimes);

                double requiredTimes = MathUtils.round(item.getStatValue(player, stack, absolute_defense, times), 0);
                if (hurtTimes >= requiredTimes) {
                    setHurtTimes(stack, 0);
                    item.addRelicExperience(player, stack, absolute_defense, absolute_defense, 1);
                    event.setAmount(0);
                    event.setCanceled(true);
                    // A null player argument plays the sound for everyone nearby, the wearer
                    // included.
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.2f);
                    return true;
                }
            }

            if (!item.isAbilityUnlocked(player, stack, extreme_reduction)) {
                return false;
            }

            float originalDamage = event.getAmount();
            float maxHealth = player.getMaxHealth();

            float magVal = (float) item.getStatValue(player, stack, extreme_reduction, magnification);

            // k is the reciprocal of max health times magnification, floored so that k never
            // exceeds 1. Example: max health 20 and magnification 4.0 give k = 1/80, so a hit of
            // 10 becomes about 8.89 and a hit of 40 about 26.67.
            float k = 1.0f / Math.max(maxHealth * magVal, 1.0f);

            // Hyperbolic reduction: large hits are damped more strongly than small ones
            float optimalDamage = originalDamage * 1.0f / (originalDamage * k + 1.0f);

            // Experience is granted only when more than 30 percent is removed. With k = 1/80 that
            // needs a hit above about 34.3: a hit of 40 loses 13.33, which is over the 12
            // threshold.
            if (originalDamage - optimalDamage > originalDamage * 0.3f) {
                item.addRelicExperience(player, stack, extreme_reduction, extreme_reduction, 1);
            }

            event.setAmount(optimalDamage);
            return false;
        }

    }
}
