/*
 * A wearable relic pot that stores a mixed set of potion effects in its POTION_CONTENTS component,
 * fills from potions or its wearer, and is drunk like a potion. Right-clicking a potion onto the
 * pot in a slot merges that potion's effects into the stored list through absorbEffectIntoPot, and
 * right-clicking a glass bottle onto it pours the mix out as a named potion. While carried or
 * worn, server ticks run tickPotPassives, which on separate cooldowns pulls effects off the player
 * into the pot and drops harmful ones from it. Higher ranks of the devour ability unlock each
 * behaviour, and its stats set durations, counts and cooldowns.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.util.DataManager;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

public class PotOfGreedItem extends SomeRelicWearableItemBase {
    /**
     * Ability and stat identifiers shared by the relic template and every getStatValue or
     * isRankModifierEnabled lookup, so renaming one here renames it everywhere, including any
     * saved or translated keys built from it.
     */
    public static final String devour = "devour";

    public static final String merge = "merge";
    public static final String sublimation = "sublimation";
    public static final String absorb = "absorb";
    public static final String extraction = "extraction";
    public static final String decay = "decay";
    public static final String retention = "retention";
    public static final String absorb_count = "absorb_count";
    public static final String absorb_cooldown = "absorb_cooldown";
    public static final String extract_count = "extract_count";
    public static final String extract_cooldown = "extract_cooldown";

    /**
     * Keys under which DataManager keeps the two passive cooldowns on the stack; they hold the
     * same text as the absorb_cooldown and extract_cooldown stat ids.
     */
    public static final String KEY_ABSORB_COOLDOWN = "absorb_cooldown";
    public static final String KEY_EXTRACT_COOLDOWN = "extract_cooldown";

    public PotOfGreedItem() {
        // Starting with PotionContents.EMPTY means a new pot reads as holding no effects, so the
        // drink animation and drinking stay off until something is absorbed.
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Ranks 1, 2, 3 and 5 of the passive devour ability turn on merge, sublimation, absorb and
        // extraction, which the methods below check before acting. The decay and retention stats
        // are fractions that formatValue shows as percentages, so 0.5 displays as 50.0. The count
        // stats are rounded to whole numbers, and the cooldown stats are seconds that the tick
        // logic multiplies by 20 to get ticks.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(devour)
                                .initialMaxLevel(10)
                                .passive()
                                .rankModifier(1, merge)
                                .rankModifier(2, sublimation)
                                .rankModifier(3, absorb)
                                .rankModifier(5, extraction)
                                .stat(AbilityStatTemplate.builder(decay)
                                        .initialValue(0.5D, 0.4D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.15D)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build())
                                .stat(AbilityStatTemplate.builder(retention)
                                        .initialValue(0.2D, 0.3D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.6D)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build())
                                .stat(AbilityStatTemplate.builder(absorb_count)
                                        .initialValue(1.0D, 1.0D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 4.0D)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(absorb_cooldown)
                                        .initialValue(30.0D, 20.0D)
                                        .thresholdValue(0.0D, Double.MAX_VALUE)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 5.0D)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(extract_count)
                                        .initialValue(1.0D, 1.0D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 3.0D)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(extract_cooldown)
                                        .initialValue(60.0D, 50.0D)
                                        .thresholdValue(0.0D, Double.MAX_VALUE)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 30.0D)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(200)
                        .step(100)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.DESERT)

                        .build())
                .build();
    }

    /**
     * Looks up the pot on an entity through the base class helper findItem, passing the registered
     * pot item as the item to find.
     */
    public static ItemStack findPot(LivingEntity entity) {
        return findItem(entity, ModItems.POT_OF_GREED.get());
    }

    @Override
    public net.minecraft.world.item.UseAnim getUseAnimation(ItemStack stack) {
        // The drink animation is shown only when the pot holds at least one effect; an empty pot
        // uses no animation.
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        if (potion != null && potion.hasEffects()) {
            return net.minecraft.world.item.UseAnim.DRINK;
        }
        return net.minecraft.world.item.UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 32 ticks is the same drinking time a vanilla potion uses.
        return 32;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        // Drinking starts only for a filled pot. An empty pot passes, so the click does nothing
        // and can fall through to other handling.
        if (potion != null && potion.hasEffects()) {
            return ItemUtils.startUsingInstantly(level, player, hand);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        // Effects are applied on the server only; the client side just plays the use animation.
        if (potion != null && !level.isClientSide() && potion.hasEffects()) {
            for (net.minecraft.world.effect.MobEffectInstance effect : potion.getAllEffects()) {
                // Instant effects such as healing have no duration to add, so they are applied
                // once on the spot with full strength (1.0). Lasting effects are copied before
                // adding so the entity does not share the instance held in the pot's contents.
                if (effect.getEffect().value().isInstantenous()) {
                    effect.getEffect().value().applyInstantenousEffect(livingEntity, livingEntity, livingEntity, effect.getAmplifier(), 1.0D);
                } else {
                    livingEntity.addEffect(new net.minecraft.world.effect.MobEffectInstance(effect));
                }
            }

            level.playSound(null, livingEntity.getX(), livingEntity.getY(), livingEntity.getZ(), SoundEvents.PLAYER_BURP, SoundSource.PLAYERS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);

            // Drinking empties the pot instead of using up the item, and the same stack is
            // returned, so the relic stays in the player's hand.
            stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        }
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        if (potion != null && potion.hasEffects()) {
            potion.addPotionTooltip(tooltipComponents::add, 1.0F, context.tickRate());
        }
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        // Only a right-click (SECONDARY) with a carried stack onto the pot's slot is handled; a
        // left-click returns false and keeps the normal slot behaviour.
        if (action != ClickAction.SECONDARY) return false;


        PotionContents otherPotion = other.get(DataComponents.POTION_CONTENTS);
        if (other.getItem() instanceof PotionItem && otherPotion != null && otherPotion.hasEffects()) {
            // Absorbing potions needs the devour ability itself; without it the click falls back
            // to normal slot handling.
            if (!isAbilityUnlocked(player, stack, devour)) return false;

            boolean absorbedAny = false;
            // Each effect of the potion is merged on its own. If any one is accepted, the whole
            // potion counts as used, even when others were refused for being weaker than what the
            // pot holds.
            for (net.minecraft.world.effect.MobEffectInstance instance : otherPotion.getAllEffects()) {
                if (absorbEffectIntoPot(player, stack, instance, this)) {
                    absorbedAny = true;
                }
            }

            if (absorbedAny) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 0.8F, 1.2F);

                ItemStack emptyBottle = new ItemStack(net.minecraft.world.item.Items.GLASS_BOTTLE);

                // The carried stack is swapped through access. A single potion simply becomes the
                // empty bottle. From a stack of, say, 3 potions, one is removed, leaving 2 still
                // carried, and the bottle goes to the inventory or is dropped if the inventory is
                // full.
                if (other.getCount() == 1) {

                    access.set(emptyBottle);
                } else {
                    other.shrink(1);

                    if (!player.getInventory().add(emptyBottle)) {
                        player.drop(emptyBottle, false);
                    }

                    access.set(other);
                }
                return true;
            }
            return false;
        }


        if (other.is(net.minecraft.world.item.Items.GLASS_BOTTLE)) {
            // Pouring out needs the merge rank; an empty pot refuses the bottle and leaves it
            // untouched.
            if (!isRankModifierEnabled(player, stack, merge, devour)) return false;

            PotionContents potContents = stack.get(DataComponents.POTION_CONTENTS);

            if (potContents != null && potContents.hasEffects()) {
                ItemStack potionStack = new ItemStack(Items.POTION);

                // The potion gets the pot's contents as they are, including the custom colour that
                // absorbEffectIntoPot computed, and a translated non-italic name in place of the
                // vanilla potion name.
                potionStack.set(DataComponents.POTION_CONTENTS, potContents);

                potionStack.set(DataComponents.CUSTOM_NAME,
                        Component.translatable("item.somerelics.pot_of_greed_potion")
                                .withStyle(style -> style.withItalic(false))
                );

                stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);

                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 0.8F, 1.0F);

                // The filled potion always becomes the carried item. With more than one bottle
                // carried, one is used and a copy of the rest is moved to the inventory or
                // dropped, because setting access replaces what the cursor held.
                if (other.getCount() == 1) {
                    access.set(potionStack);
                } else {
                    other.shrink(1);
                    ItemStack remainingBottles = other.copy();
                    if (!player.getInventory().add(remainingBottles)) {
                        player.drop(remainingBottles, false);
                    }
                    access.set(potionStack);
                }
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Merges one incoming effect into the pot and reports whether the pot changed. It returns
     * false only when the pot already holds the same effect at a higher amplifier. Otherwise the
     * effect is added new, replaces a weaker one, or, at equal amplifier, is combined by
     * sublimation or decay. The pot's effects are copied into a mutable list first, and the
     * component is rebuilt from that list at the end.
     */
    public static boolean absorbEffectIntoPot(LivingEntity entity, ItemStack potStack, net.minecraft.world.effect.MobEffectInstance incoming, PotOfGreedItem relic) {
        PotionContents contents = potStack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);

        List<net.minecraft.world.effect.MobEffectInstance> currentList = new ArrayList<>();
        contents.getAllEffects().forEach(e -> currentList.add(new net.minecraft.world.effect.MobEffectInstance(e)));

        net.minecraft.world.effect.MobEffectInstance existing = null;
        for (net.minecraft.world.effect.MobEffectInstance e : currentList) {
            // Effects are matched by their effect holder, so the pot holds at most one entry per
            // effect type through this method.
            if (e.getEffect().equals(incoming.getEffect())) {
                existing = e;
                break;
            }
        }

        if (existing == null) {

            currentList.add(new net.minecraft.world.effect.MobEffectInstance(incoming));
        } else {
            int existingAmp = existing.getAmplifier();
            int incomingAmp = incoming.getAmplifier();

            // A stronger incoming effect replaces the stored one outright, taking its full
            // duration and dropping the old duration.
            if (incomingAmp > existingAmp) {

                currentList.remove(existing);
                currentList.add(new net.minecraft.world.effect.MobEffectInstance(incoming));
            } else if (incomingAmp < existingAmp) {

                return false;
            } else {
                // Equal amplifiers: either upgrade the level (sublimation) or extend the duration with decay
                if (relic.isRankModifierEnabled(entity, potStack, sublimation, devour)) {

                    // Sublimation example: two level-I (amplifier 0) effects of 1200 ticks each
                    // with retention 0.2 give (1200+1200)*0.2 = 480 ticks at amplifier 1. Math.max
                    // keeps the result at least 20 ticks (one second) when retention is very low.
                    double ret = relic.getStatValue(entity, potStack, devour, retention);
                    int combinedDuration = (int) ((existing.getDuration() + incoming.getDuration()) * ret);
                    int newAmp = existingAmp + 1;

                    currentList.remove(existing);
                    currentList.add(new net.minecraft.world.effect.MobEffectInstance(
                            existing.getEffect(), Math.max(20, combinedDuration), newAmp,
                            existing.isAmbient(), existing.isVisible(), existing.showIcon()
                    ));
                } else {

                    // Decay example: stored 1200 ticks plus incoming 3600 ticks with decay 0.5
                    // adds 3600*(1-0.5) = 1800, giving 3000 ticks. Math.max ensures at least 1
                    // tick is added even when decay reaches 1 or more.
                    double dec = relic.getStatValue(entity, potStack, devour, decay);
                    int addedDuration = (int) (incoming.getDuration() * (1.0 - dec));
                    int newDuration = existing.getDuration() + Math.max(1, addedDuration);

                    currentList.remove(existing);
                    currentList.add(new net.minecraft.world.effect.MobEffectInstance(
                            existing.getEffect(), newDuration, existingAmp,
                            existing.isAmbient(), existing.isVisible(), existing.showIcon()
                    ));
                }
            }
        }

        // The stored base potion is cleared and the colour is computed from the merged effect
        // list, so the pot's tint follows its mix rather than any single potion type.
        int dynamicColor = PotionContents.getColor(currentList);
        potStack.set(DataComponents.POTION_CONTENTS, new PotionContents(java.util.Optional.empty(), java.util.Optional.of(dynamicColor), List.copyOf(currentList)));
        return true;
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        // Passives run only on the server so random picks and component changes are not duplicated
        // on the client.
        if (slotContext.entity().level().isClientSide()) return;

        if (slotContext.entity() instanceof Player player) {
            tickPotPassives(player, stack);
        }
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);
        if (level.isClientSide()) return;

        if (entity instanceof Player player) {
            // The pot ticks both when worn as a curio and when it is just in the inventory, so
            // either placement drives the same passives, each gated by the cooldowns on the stack.
            tickPotPassives(player, stack);
        }
    }

    private void tickPotPassives(Player player, ItemStack stack) {

        // Absorb runs when its rank is on and its cooldown has ended. The next cooldown is stored
        // right away, before checking the player's effects, so a check that finds nothing still
        // waits a full cooldown. For example, 30 seconds becomes 600 ticks.
        if (isRankModifierEnabled(player, stack, absorb, devour) && !DataManager.isCustomCooldownActive(stack, KEY_ABSORB_COOLDOWN, player.level())) {

            double cdSec = getStatValue(player, stack, devour, absorb_cooldown);
            DataManager.setCustomCooldownTarget(stack, KEY_ABSORB_COOLDOWN, player.level(), (long) (cdSec * 20));

            Collection<net.minecraft.world.effect.MobEffectInstance> activeEffects = player.getActiveEffects();
            if (!activeEffects.isEmpty()) {
                List<net.minecraft.world.effect.MobEffectInstance> harmful = new ArrayList<>();
                List<net.minecraft.world.effect.MobEffectInstance> neutral = new ArrayList<>();
                List<net.minecraft.world.effect.MobEffectInstance> beneficial = new ArrayList<>();

                // Anything not HARMFUL or NEUTRAL, that is BENEFICIAL, goes into the last bucket.
                for (net.minecraft.world.effect.MobEffectInstance inst : activeEffects) {
                    MobEffectCategory category = inst.getEffect().value().getCategory();
                    if (category == MobEffectCategory.HARMFUL) {
                        harmful.add(inst);
                    } else if (category == MobEffectCategory.NEUTRAL) {
                        neutral.add(inst);
                    } else {
                        beneficial.add(inst);
                    }
                }

                // The absorb_count stat is rounded to a whole count. Each bucket fills only the
                // slots the earlier ones left, so with a count of 2 and a player holding Slowness,
                // Speed and Regeneration, Slowness is always taken, plus one of the two beneficial
                // effects at random.
                int toTakeCount = (int) MathUtils.round(getStatValue(player, stack, devour, absorb_count), 0);
                List<net.minecraft.world.effect.MobEffectInstance> targetsToAbsorb = new ArrayList<>();

                // Pick random effects, preferring harmful, then neutral, then beneficial
                java.util.Collections.shuffle(harmful);
                for (net.minecraft.world.effect.MobEffectInstance inst : harmful) {
                    if (targetsToAbsorb.size() < toTakeCount) targetsToAbsorb.add(inst);
                }


                if (targetsToAbsorb.size() < toTakeCount) {
                    java.util.Collections.shuffle(neutral);
                    for (net.minecraft.world.effect.MobEffectInstance inst : neutral) {
                        if (targetsToAbsorb.size() < toTakeCount) targetsToAbsorb.add(inst);
                    }
                }

                if (targetsToAbsorb.size() < toTakeCount) {
                    java.util.Collections.shuffle(beneficial);
                    for (net.minecraft.world.effect.MobEffectInstance inst : beneficial) {
                        if (targetsToAbsorb.size() < toTakeCount) targetsToAbsorb.add(inst);
                    }
                }


                boolean absorbed = false;
                // Each chosen effect is removed from the player before it is merged, so absorbing
                // moves the effect rather than copying it. The sound plays whenever any target was
                // chosen.
                for (net.minecraft.world.effect.MobEffectInstance target : targetsToAbsorb) {
                    player.removeEffect(target.getEffect());
                    absorbEffectIntoPot(player, stack, target, this);
                    absorbed = true;
                }

                if (absorbed) {
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.6F, 1.5F);
                }
            }
        }
        // Extraction has its own rank, cooldown key and stat. It restarts its cooldown the same
        // way whether or not the pot holds anything harmful.
        if (isRankModifierEnabled(player, stack, extraction, devour) && !DataManager.isCustomCooldownActive(stack, KEY_EXTRACT_COOLDOWN, player.level())) {
            double cdSec = getStatValue(player, stack, devour, extract_cooldown);
            DataManager.setCustomCooldownTarget(stack, KEY_EXTRACT_COOLDOWN, player.level(), (long) (cdSec * 20));

            PotionContents currentContents = stack.get(DataComponents.POTION_CONTENTS);
            if (currentContents != null && currentContents.hasEffects()) {
                List<net.minecraft.world.effect.MobEffectInstance> currentList = new ArrayList<>();
                currentContents.getAllEffects().forEach(e -> currentList.add(new net.minecraft.world.effect.MobEffectInstance(e)));

                // Only harmful effects are candidates. Beneficial and neutral effects in the pot
                // are never dropped here.
                List<net.minecraft.world.effect.MobEffectInstance> harmful = currentList.stream()
                        .filter(e -> e.getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                        .collect(Collectors.toList());

                if (!harmful.isEmpty()) {
                    java.util.Collections.shuffle(harmful);


                    // The count is capped by the number of harmful effects. For example, a pot
                    // with Poison, Weakness and Speed and an extract_count of 1 loses one of
                    // Poison or Weakness at random, while Speed stays.
                    int removeTarget = Math.min(harmful.size(), (int) MathUtils.round(getStatValue(player, stack, devour, extract_count), 0));

                    for (int i = 0; i < removeTarget; i++) {
                        net.minecraft.world.effect.MobEffectInstance toRemove = harmful.get(i);
                        // Removal is by effect type, so every entry of that effect is dropped.
                        currentList.removeIf(e -> e.getEffect().equals(toRemove.getEffect()));
                    }

                    // An emptied pot goes back to PotionContents.EMPTY rather than an empty custom
                    // list, matching the state the constructor starts with. Otherwise the colour
                    // is recomputed from what remains.
                    if (currentList.isEmpty()) {
                        stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
                    } else {
                        int dynamicColor = PotionContents.getColor(currentList);
                        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(java.util.Optional.empty(), java.util.Optional.of(dynamicColor), List.copyOf(currentList)));
                    }

                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, SoundSource.PLAYERS, 0.5F, 1.2F);
                }
            }
        }
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Returning false keeps a right-click in hand from equipping the pot into a curio slot, so
        // use() stays free for drinking.
        return false;
    }
}
