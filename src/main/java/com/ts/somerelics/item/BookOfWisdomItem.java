/*
 * Implements an enchantment-storing book relic whose enchantments live in the stack's ENCHANTMENTS
 * component and whose tier lives in WISDOM_TIER. Holding it in the main hand for its full use time
 * spends lapis and experience, then rolls new enchantments onto the book. Anvil events let it
 * absorb enchantments from other items, merge with another book to raise its tier, and apply its
 * enchantments to other items. Rank modifiers of the single "study" ability gate each feature. On
 * the anvil, onAnvilUpdate builds the preview output, and onAnvilRepair then rewrites the right
 * input slot after the result is taken.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;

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
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

/**
 * A single non-stackable relic item; all per-book state sits in item data components, so copies
 * made with ItemStack.copy carry their tier and enchantments with them.
 */
public class BookOfWisdomItem extends SomeRelicItemBase {
    /**
     * Every new stack starts with an empty enchantment list and tier 0, so getWisdomTier and the
     * enchantment lookups below find a value even before anything is written.
     */
    public BookOfWisdomItem() {
        super(new Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .component(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                .component(ModDataComponents.WISDOM_TIER.get(), 0));
    }

    /**
     * Ability and rank-modifier ids; the template below binds these to ranks 1, 2, 3 and 5, and
     * the event and use code checks them by the same strings.
     */
    public static final String study = "study";
    public static final String incorporate = "incorporate";
    public static final String growing_up = "growing_up";
    public static final String practice = "practice";
    public static final String advanced = "advanced";

    /**
     * Stat ids read back through getStatValue in finishUsingItem, where bonus raises enchanting
     * power and penalty lowers it per enchantment level already on the book.
     */
    public static final String bonus = "bonus";
    public static final String penalty = "penalty";

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Defines one passive ability with an initial max level of 20, two stats that scale
        // additively, and two experience sources. The source names "studying" and "enchanting"
        // must match the strings passed to addRelicExperience in finishUsingItem and
        // onAnvilRepair.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(study)
                                .initialMaxLevel(20)
                                .passive()
                                .rankModifier(1, incorporate)
                                .rankModifier(2, growing_up)
                                .rankModifier(3, practice)
                                .rankModifier(5, advanced)
                                .stat(AbilityStatTemplate.builder(bonus)
                                        .initialValue(3, 5)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 20)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(penalty)
                                        .initialValue(0.4, 0.2)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.01)
                                        .formatValue(value -> MathUtils.round(value, 2))
                                        .build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder("studying").build())
                                        .source(ExperienceSourceTemplate.builder("enchanting").build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(150)
                        .step(100)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.AQUATIC)
                        .build())
                .build();
    }

    /**
     * Falls back to 0 when the component is absent, so callers never see null; 0 means "no tier"
     * for naming and cap purposes.
     */
    public static int getWisdomTier(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.WISDOM_TIER.get(), 0);
    }

    /**
     * Negative tiers are clamped to 0, and the component is only rewritten when the value actually
     * changes, which avoids a needless component update on equal input.
     */
    public static void setWisdomTier(ItemStack stack, int tier) {
        int finalTier = Math.max(0, tier);
        if (getWisdomTier(stack) != finalTier) {
            stack.set(ModDataComponents.WISDOM_TIER.get(), finalTier);
        }
    }

    /**
     * Greedy conversion from the largest value down; for example, 14 takes X (10), then IV (4),
     * giving "XIV". Zero or negative input yields an empty string.
     */
    public static String toRoman(int num) {
        if (num <= 0) return "";
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] romans = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (num >= values[i]) {
                num -= values[i];
                result.append(romans[i]);
            }
        }
        return result.toString();
    }

    /**
     * Removes one trailing whitespace-separated run of the capital letters I, V, X, L, C, D and M,
     * so "Tome XIV" becomes "Tome". Any trailing word made only of those letters is removed too,
     * for example "Notes DC" becomes "Notes". Null or blank input gives "".
     */
    public static String stripRomanSuffix(String input) {
        if (input == null || input.isBlank()) return "";
        return input.replaceAll("\\s+[IVXLCDM]+$", "").trim();
    }

    /**
     * Tier 0 keeps the normal item name; otherwise the translated base name gets a space and the
     * Roman tier appended, so tier 3 shows as the base name followed by " III".
     */
    @Override
    public net.minecraft.network.chat.Component getName(ItemStack stack) {
        int tier = getWisdomTier(stack);
        if (tier <= 0) {
            return super.getName(stack);
        }
        return net.minecraft.network.chat.Component.translatable(this.getDescriptionId(stack))
                .append(" " + toRoman(tier));
    }

    /**
     * Prefers ENCHANTMENTS, which ordinary items use, and falls back to STORED_ENCHANTMENTS, where
     * enchanted books keep theirs. An item with neither component, or with both empty, yields
     * ItemEnchantments.EMPTY, never null.
     */
    public static ItemEnchantments getItemEnchantments(ItemStack stack) {
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments != null && !enchantments.isEmpty()) return enchantments;
        ItemEnchantments storedEnchantments = stack.get(DataComponents.STORED_ENCHANTMENTS);
        if (storedEnchantments != null && !storedEnchantments.isEmpty()) return storedEnchantments;
        return ItemEnchantments.EMPTY;
    }

    // XP формула как в ванилле
    public static int getXpNeededForLevel(int level) {
        // The result is experience points needed to go from the given level to the next. For
        // example, level 27 gives 37 + 12 * 5 = 97, and level 30 gives 112.
        if (level >= 30) return 112 + (level - 30) * 9;
        if (level >= 15) return 37 + (level - 15) * 5;
        return 7 + level * 2;
    }

    /**
     * Sums the per-level costs over [startLevel, endLevel), excluding endLevel. For example, 27 to
     * 30 is 97 + 102 + 107 = 306 points. It returns 0 when startLevel is greater than or equal to
     * endLevel.
     */
    public static int getXpNeededBetween(int startLevel, int endLevel) {
        int total = 0;
        for (int i = startLevel; i < endLevel; i++) total += getXpNeededForLevel(i);
        return total;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // Together with the 60-tick duration below, this makes use a held action; onUseTick runs
        // each tick and finishUsingItem runs only when the full duration completes.
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 60;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Off-hand use and a locked study ability both pass, letting other handlers act on the
        // click.
        if (hand != InteractionHand.MAIN_HAND || !isAbilityUnlocked(player, stack, study)) {
            return InteractionResultHolder.pass(stack);
        }

        if (!player.getAbilities().instabuild) {
            ItemStack offhandStack = player.getOffhandItem();
            // The cost of 3 lapis must be in the off hand specifically; a larger stack elsewhere
            // in the inventory does not count.
            if (!offhandStack.is(Items.LAPIS_LAZULI) || offhandStack.getCount() < 3) {
                // The red action-bar message is only sent from the client-side call, while both
                // sides still return fail.
                if (level.isClientSide()) {
                    player.displayClientMessage(Component.translatable("message.somerelics.book_of_wisdom.need_lapis")
                            .withStyle(ChatFormatting.RED), true);
                }
                return InteractionResultHolder.fail(stack);
            }
            if (player.experienceLevel < 30) {
                if (level.isClientSide()) {
                    player.displayClientMessage(Component.translatable("message.somerelics.book_of_wisdom.need_level_30")
                            .withStyle(ChatFormatting.RED), true);
                }
                return InteractionResultHolder.fail(stack);
            }
        }

        // Starts the 60-tick hold that drives onUseTick and, if uninterrupted, finishUsingItem.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (!(livingEntity instanceof Player player)) return;
        // Identity comparison with the main-hand stack cancels the hold if the player swaps or
        // moves the book mid-use.
        if (player.getMainHandItem() != stack || !isAbilityUnlocked(player, stack, study)) {
            player.stopUsingItem();
            return;
        }

        // Прерываем использование, если ресурсов не хватает
        if (!player.getAbilities().instabuild) {
            ItemStack off = player.getOffhandItem();
            if (!off.is(Items.LAPIS_LAZULI) || off.getCount() < 3 || player.experienceLevel < 30) {
                player.stopUsingItem();
                return;
            }
        }

        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ENCHANT,
                    player.getX(), player.getY() + 1.2D, player.getZ(), 2, 0.25D, 0.25D, 0.25D, 0.05D);
        }
        // Counts elapsed ticks; for example, remainingUseDuration 40 gives 60 - 40 = 20, which
        // fires the first cue. Passing null as the player to playSound sends the sound to every
        // nearby player, including the user.
        int ticksUsed = getUseDuration(stack, player) - remainingUseDuration;
        if (ticksUsed == 20) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.8F, 0.8F);
            if (level instanceof ServerLevel serverLevel) serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.2D, player.getZ(), 8, 0.3D, 0.3D, 0.3D, 0.1D);
        } else if (ticksUsed == 40) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.9F, 1.1F);
            if (level instanceof ServerLevel serverLevel) serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.2D, player.getZ(), 16, 0.35D, 0.35D, 0.35D, 0.15D);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Repeats the hand and unlock checks because finishing is reached only via the hold, but
        // the state could still differ from when use began.
        if (!(entity instanceof Player player) || player.getMainHandItem() != stack || !isAbilityUnlocked(player, stack, study))
            return stack;

        if (!player.getAbilities().instabuild) {
            ItemStack off = player.getOffhandItem();
            // A final resource check right before charging, so nothing is taken if requirements
            // lapsed on the last tick.
            if (!off.is(Items.LAPIS_LAZULI) || off.getCount() < 3 || player.experienceLevel < 30) return stack;

            // Costs 3 lapis plus getXpNeededBetween(27, 30) = 306 experience points, deducted as
            // negative points rather than whole levels.
            off.shrink(3);
            int dynamicXpCost = getXpNeededBetween(27, 30);
            player.giveExperiencePoints(-dynamicXpCost);
        }

        // --- Получаем статы ---
        int totalLevels = getTotalEnchantmentLevels(stack);
        double bonusVal = getStatValue(player, stack, study, bonus);
        double penaltyVal = getStatValue(player, stack, study, penalty);
        int enchantPower = Math.max(1, (int) MathUtils.round(30 + bonusVal - totalLevels * penaltyVal, 0));

        // Generation and writing happen only on the server; the client call just returns the
        // stack.
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            var registries = serverLevel.registryAccess();
            var enchantmentRegistry = registries.lookupOrThrow(Registries.ENCHANTMENT);
            // Once the practice rank modifier is on, curses are excluded from both the normal roll
            // and the treasure roll.
            boolean allowCurse = !isRankModifierEnabled(player, stack, practice, study);

            // --- Процедурный генератор зачарований ---
            List<Holder<Enchantment>> allEnchants = enchantmentRegistry.listElements().map(h -> (Holder<Enchantment>) h).toList();

            Stream<Holder<Enchantment>> candidates = allEnchants.stream()
                    .filter(h -> allowCurse || !h.is(EnchantmentTags.CURSE));

            // Uses the library's enchanting-table selection with a plain book as the target item,
            // so the roll picks enchantments valid for a book from the filtered candidate stream
            // at the computed power. It is copied into an ArrayList so the treasure roll can
            // append to it.
            List<EnchantmentInstance> selected = new ArrayList<>(EnchantmentHelper.selectEnchantment(
                    player.getRandom(),
                    new ItemStack(Items.BOOK),
                    enchantPower,
                    candidates
            ));

            // --- Сокровищное зачарование (Treasure) с шансом 0.65 ---
            List<Holder<Enchantment>> treasures = allEnchants.stream()
                    .filter(h -> h.is(EnchantmentTags.TREASURE))
                    .filter(h -> allowCurse || !h.is(EnchantmentTags.CURSE))
                    .toList();

            // With 65% chance, one uniformly chosen treasure enchantment is added at a uniform
            // level from 1 to its max. It is skipped entirely when no treasure enchantment passes
            // the curse filter.
            if (!treasures.isEmpty() && player.getRandom().nextFloat() < 0.65F) {
                Holder<Enchantment> rolled = treasures.get(player.getRandom().nextInt(treasures.size()));
                int lvl = Math.min(rolled.value().getMaxLevel(), player.getRandom().nextInt(rolled.value().getMaxLevel()) + 1);
                selected.add(new EnchantmentInstance(rolled, lvl));
            }

            // --- Merge с существующими ---
            ItemEnchantments currentEnchants = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(currentEnchants);

            // Merging only ever raises levels: a rolled level lower than or equal to what the book
            // already has is ignored, so repeated studies cannot downgrade an enchantment.
            for (EnchantmentInstance inst : selected) {
                // A second curse guard covering any curse that the library selection still
                // returned.
                if (!allowCurse && inst.enchantment.is(EnchantmentTags.CURSE))
                    continue;

                int currentLvl = mutable.getLevel(inst.enchantment);
                if (inst.level > currentLvl) {
                    mutable.set(inst.enchantment, inst.level);
                }
            }

            // Writes a new immutable set back; the component value itself is never mutated in
            // place.
            stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());

            // --- Звук и частицы ---
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0F, 1.4F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.5F, 1.2F);
            serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.2D, player.getZ(), 45, 0.5D, 0.6D, 0.5D, 0.2D);

            // постоянный XP
            addRelicExperience(player, stack, study, "studying", 5);
        }

        return stack;
    }

    /**
     * Each entry counts at least 1 even if its stored level were 0 or negative. For example,
     * Sharpness 3 plus Mending 1 gives 4. This feeds the penalty in finishUsingItem.
     */
    public static int getTotalEnchantmentLevels(ItemStack stack) {
        int sum = 0;
        ItemEnchantments enchs = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (var entry : enchs.entrySet()) {
            sum += Math.max(1, entry.getIntValue());
        }
        return sum;
    }

    // === Визуал ===
    @Override
    public boolean isFoil(ItemStack stack) {
        // The glint depends only on ENCHANTMENTS; a missing or empty component means no glint.
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    /**
     * Anvil handlers. onAnvilUpdate decides the preview output and cost for four layouts:
     * rename-only, book plus book, book plus other item, and other item plus book. onAnvilRepair
     * acts after the player takes the result.
     */
    @EventBusSubscriber
    public static class WisdomBookEvents {

        @SubscribeEvent
        public static void onAnvilUpdate(AnvilUpdateEvent event) {
            ItemStack left = event.getLeft();
            ItemStack right = event.getRight();

            if (left.isEmpty()) return;
            Player player = event.getPlayer();

            // A book with an empty right slot is treated as a rename. A non-blank name is stored
            // with the current tier's Roman suffix re-attached, so "Tome II" typed on a tier 3
            // book becomes "Tome III". A blank name clears an existing custom name. Both cost 1
            // level.
            if (left.getItem() instanceof BookOfWisdomItem && right.isEmpty()) {
                String nameInput = event.getName();
                int tier = getWisdomTier(left);
                if (nameInput != null) {
                    if (!nameInput.isBlank()) {
                        ItemStack output = left.copy();
                        if (tier > 0) {
                            String baseName = stripRomanSuffix(nameInput.trim());
                            output.set(DataComponents.CUSTOM_NAME, Component.literal(baseName + " " + toRoman(tier)));
                        } else {
                            output.set(DataComponents.CUSTOM_NAME, Component.literal(nameInput.trim()));
                        }
                        event.setOutput(output);
                        event.setCost(1);
                        return;
                    } else if (left.has(DataComponents.CUSTOM_NAME)) {
                        // Если имя пустое -> удаляем
                        ItemStack output = left.copy();
                        output.remove(DataComponents.CUSTOM_NAME);
                        event.setOutput(output);
                        event.setCost(1);
                        return;
                    }
                }
                return;
            }

            // Every remaining layout needs a right-hand item.
            if (right.isEmpty()) return;

            boolean leftIsBook = left.getItem() instanceof BookOfWisdomItem;
            boolean rightIsBook = right.getItem() instanceof BookOfWisdomItem;

            // Book + Book
            if (leftIsBook && rightIsBook) {
                BookOfWisdomItem leftRelic = (BookOfWisdomItem) left.getItem();
                int leftTier = getWisdomTier(left);
                int rightTier = getWisdomTier(right);

                boolean sameTier = leftTier == rightTier;
                // Growth needs growing_up on the left book and equal tiers; advancing needs
                // advanced on either book. With neither, no output is offered.
                boolean canGrow = leftRelic.isRankModifierEnabled(player, left, growing_up, study) && sameTier;
                boolean canAdvance = leftRelic.isRankModifierEnabled(player, left, advanced, study)
                        || leftRelic.isRankModifierEnabled(player, right, advanced, study);

                if (!canGrow && !canAdvance) return;

                ItemStack output = left.copy();
                output.setCount(1);

                // Growth bumps the tier by one, for example 2 and 2 giving 3. Otherwise the higher
                // of the two tiers is kept, for example 1 and 4 giving 4.
                int nextTier = canGrow ? leftTier + 1 : Math.max(leftTier, rightTier);
                setWisdomTier(output, nextTier);

                ItemEnchantments leftEnchs = left.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
                ItemEnchantments rightEnchs = right.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
                ItemEnchantments.Mutable mergedEnchs = new ItemEnchantments.Mutable(leftEnchs);

                // Starts true when growing so a tier bump alone justifies an output even if no
                // enchantment rises.
                boolean changed = canGrow;

                for (var entry : rightEnchs.entrySet()) {
                    Holder<Enchantment> ench = entry.getKey();
                    int incomingLvl = entry.getIntValue();
                    int existingLvl = mergedEnchs.getLevel(ench);
                    int maxLvl = ench.value().getMaxLevel();
                    // Advancing lets multi-level enchantments exceed their max by the new tier;
                    // single-level ones stay at 1. For example, Sharpness (max 5) at tier 2 caps
                    // at 7.
                    int cap = canAdvance && maxLvl > 1
                            ? maxLvl + nextTier
                            : maxLvl;
                    int finalLvl;
                    // Equal non-zero levels combine to one higher, as in vanilla book merging. For
                    // example, 5 and 5 with cap 7 give 6, but without advancing the cap of 5 keeps
                    // it at 5 and nothing changes. Unequal levels take the higher one, still
                    // capped.
                    if (existingLvl == incomingLvl && existingLvl > 0) {
                        finalLvl = Math.min(cap, existingLvl + 1);
                    } else {
                        finalLvl = Math.min(cap, Math.max(existingLvl, incomingLvl));
                    }
                    if (finalLvl > existingLvl) {
                        mergedEnchs.set(ench, finalLvl);
                        changed = true;
                    }
                }

                // Without growth or any raised level the merge would be a no-op, so no output is
                // offered.
                if (!changed) return;

                output.set(DataComponents.ENCHANTMENTS, mergedEnchs.toImmutable());

                // The name's Roman suffix always matches the new tier. A typed name wins;
                // otherwise an existing custom name is re-suffixed; otherwise the custom name is
                // dropped so getName shows the tier.
                String nameInput = event.getName();
                if (nameInput != null && !nameInput.isBlank()) {
                    String baseName = stripRomanSuffix(nameInput.trim());
                    Component newName = Component.literal(nextTier > 0 ? baseName + " " + toRoman(nextTier) : baseName);
                    output.set(DataComponents.CUSTOM_NAME, newName);
                } else if (left.has(DataComponents.CUSTOM_NAME)) {
                    String existingCustom = left.get(DataComponents.CUSTOM_NAME).getString();
                    String baseName = stripRomanSuffix(existingCustom);
                    Component newName = Component.literal(nextTier > 0 ? baseName + " " + toRoman(nextTier) : baseName);
                    output.set(DataComponents.CUSTOM_NAME, newName);
                } else {
                    output.remove(DataComponents.CUSTOM_NAME);
                }

                event.setOutput(output);
                // Cost grows with the resulting tier, for example tier 3 gives (3 + 1) * 2 = 8
                // levels. The material cost of 1 consumes one right-hand book.
                event.setCost(Math.max(1, (nextTier + 1) * 2));
                event.setMaterialCost(1);
                return;
            }

            // Book + Other Item
            if (leftIsBook && !rightIsBook) {
                BookOfWisdomItem relic = (BookOfWisdomItem) left.getItem();
                // Absorbing from another item requires the incorporate rank modifier.
                if (!relic.isRankModifierEnabled(player, left, incorporate, study)) return;

                // Reads both ordinary and stored enchantments, so enchanted books can be absorbed
                // as well as gear.
                ItemEnchantments targetEnchs = getItemEnchantments(right);
                if (targetEnchs.isEmpty()) return;

                boolean allowCurse = !relic.isRankModifierEnabled(player, left, practice, study);
                boolean canAdvance = relic.isRankModifierEnabled(player, left, advanced, study);
                int bookTier = getWisdomTier(left);

                ItemEnchantments bookEnchs = left.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
                ItemEnchantments.Mutable mergedEnchs = new ItemEnchantments.Mutable(bookEnchs);

                boolean absorbedAny = false;
                int totalCost = 0;

                for (var entry : targetEnchs.entrySet()) {
                    Holder<Enchantment> ench = entry.getKey();
                    boolean isCurse = ench.is(EnchantmentTags.CURSE);

                    // Disallowed curses are skipped. Allowed curses add nothing to the book, yet
                    // they still set absorbedAny, and onAnvilRepair leaves them on the returned
                    // item.
                    if (isCurse && !allowCurse) {
                        continue;
                    } else if (!isCurse) {
                        int existingLvl = mergedEnchs.getLevel(ench);
                        int incomingLvl = entry.getIntValue();
                        int maxLvl = ench.value().getMaxLevel();
                        // Same cap and merge rule as book plus book, but using the book's current
                        // tier, since absorbing does not change the tier.
                        int cap = canAdvance && maxLvl > 1
                                ? maxLvl + bookTier
                                : maxLvl;
                        int finalLvl;
                        if (existingLvl == incomingLvl && existingLvl > 0) {
                            finalLvl = Math.min(cap, existingLvl + 1);
                        } else {
                            finalLvl = Math.min(cap, Math.max(existingLvl, incomingLvl));
                        }
                        if (finalLvl > existingLvl) {
                            mergedEnchs.set(ench, finalLvl);
                            // Only enchantments that actually rise add to the cost, at twice their
                            // new level. For example, newly absorbed Efficiency 4 and Unbreaking 3
                            // sum to 14.
                            totalCost += finalLvl * 2;
                        }
                    }
                    // Set for every non-skipped entry, so an output appears even when no level on
                    // the book rose.
                    absorbedAny = true;
                }
                if (!absorbedAny) return;

                ItemStack output = left.copy();
                output.set(DataComponents.ENCHANTMENTS, mergedEnchs.toImmutable());

                String nameInput = event.getName();
                if (nameInput != null && !nameInput.isBlank()) {
                    String baseName = stripRomanSuffix(nameInput.trim());
                    Component newName = Component.literal(bookTier > 0 ? baseName + " " + toRoman(bookTier) : baseName);
                    output.set(DataComponents.CUSTOM_NAME, newName);
                }

                event.setOutput(output);
                // Half the summed cost, at least 1; the 14 from the example above gives 7.
                event.setCost(Math.max(1, Math.max(1, totalCost / 2)));
                event.setMaterialCost(1);
                return;
            }

            // Other Item + Book
            if (!leftIsBook && rightIsBook) {
                // Инициализация переменных для книги и основного предмета
                ItemStack book = right;
                ItemStack target = left;
                ItemEnchantments bookEnchs = book.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
                ItemEnchantments targetEnchs = getItemEnchantments(target);

                if (bookEnchs.isEmpty()) return;

                ItemEnchantments.Mutable resultEnchs = new ItemEnchantments.Mutable(targetEnchs);
                boolean appliedAny = false;
                int totalCost = 0;

                for (var entry : bookEnchs.entrySet()) {
                    Holder<Enchantment> ench = entry.getKey();
                    int incomingLvl = entry.getIntValue();

                    // Enchantments the target cannot take are skipped, except on an enchanted
                    // book, which accepts any enchantment.
                    if (!ench.value().canEnchant(target) && !target.is(Items.ENCHANTED_BOOK)) {
                        continue;
                    } else {
                        int currentLvl = targetEnchs.getLevel(ench);
                        int maxLvl = ench.value().getMaxLevel();

                        int finalLvl;
                        // A higher book level is taken as is, even above the enchantment's max if
                        // the book was advanced. Equal levels add one but never pass max, and a
                        // lower book level leaves the target unchanged.
                        if (incomingLvl > currentLvl) {
                            finalLvl = incomingLvl;
                        } else if (currentLvl == incomingLvl) {
                            finalLvl = Math.max(currentLvl, Math.min(maxLvl, currentLvl + 1));
                        } else {
                            finalLvl = currentLvl;
                        }

                        if (finalLvl <= currentLvl) continue;
                        else {
                            resultEnchs.set(ench, finalLvl);
                            appliedAny = true;
                            totalCost += finalLvl * 2;
                        }
                    }
                }

                if (appliedAny) {
                    ItemStack result = target.copy();
                    // Enchanted books keep their enchantments in STORED_ENCHANTMENTS, so the
                    // result is written there and ENCHANTMENTS is cleared on the copy.
                    if (target.is(Items.ENCHANTED_BOOK)) {
                        result.set(DataComponents.STORED_ENCHANTMENTS, resultEnchs.toImmutable());
                        result.remove(DataComponents.ENCHANTMENTS);
                    } else {
                        result.set(DataComponents.ENCHANTMENTS, resultEnchs.toImmutable());
                    }

                    String nameInput = event.getName();
                    if (nameInput != null && !nameInput.isBlank()) {
                        // Applies the typed name as entered, without trimming or a tier suffix.
                        result.set(DataComponents.CUSTOM_NAME, Component.literal(nameInput));
                    }

                    event.setOutput(result);
                    // Here the full summed cost is charged, for example 14 for the levels above,
                    // rather than the half used when absorbing.
                    event.setCost(Math.max(1, totalCost));
                    event.setMaterialCost(1);
                }
            }
        }

        @SubscribeEvent
        public static void onAnvilRepair(AnvilRepairEvent event) {
            ItemStack left = event.getLeft();
            ItemStack right = event.getRight();
            Player player = event.getEntity();

            if (!player.level().isClientSide && player.containerMenu instanceof AnvilMenu menu) {
                boolean leftIsBook = left.getItem() instanceof BookOfWisdomItem;
                boolean rightIsBook = right.getItem() instanceof BookOfWisdomItem;

                final MinecraftServer server = player.getServer();
                if (server == null) return;

                // Возвращаем очищенную книгу в слот 1
                if (!leftIsBook && rightIsBook) {
                    ItemStack bookReturn = right.copy();
                    bookReturn.setCount(1);
                    bookReturn.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);

                    if (right.getItem() instanceof BookOfWisdomItem relic) {
                        relic.addRelicExperience(player, bookReturn, study, "enchanting", 5);
                    }

                    // The slot write is queued on the server thread so it happens after the
                    // current take handling. If the anvil was closed by then, the stack goes into
                    // the inventory or is dropped when the inventory is full.
                    server.execute(() -> {
                        if (player.containerMenu == menu) {
                            menu.getSlot(1).set(bookReturn);
                            menu.broadcastChanges();
                        } else {
                            if (!player.getInventory().add(bookReturn)) {
                                player.drop(bookReturn, false);
                            }
                        }
                    });
                } else if (leftIsBook && !rightIsBook) {
                    // Возвращаем предмет без поглощённых зачарований в слот 1
                    BookOfWisdomItem relic = (BookOfWisdomItem) left.getItem();
                    // The practice rank modifier decides the fate of the donor's curses, matching
                    // the absorb rule in onAnvilUpdate.
                    boolean allowCurse = !relic.isRankModifierEnabled(player, left, practice, study);

                    ItemEnchantments targetEnchs = getItemEnchantments(right);
                    ItemEnchantments.Mutable remainingEnchs = new ItemEnchantments.Mutable(targetEnchs);

                    // With practice, every enchantment is stripped from the donor, curses
                    // included. Otherwise only curses stay, because those were not absorbed.
                    if (!allowCurse)
                        remainingEnchs.removeIf(h -> true);
                    else
                        remainingEnchs.removeIf(h -> !h.is(EnchantmentTags.CURSE));

                    ItemStack cleanedRight;
                    // An enchanted book left with nothing stored turns back into a plain book; any
                    // other item keeps its type and gets the remaining set in the component that
                    // matches it.
                    if (right.is(Items.ENCHANTED_BOOK) && remainingEnchs.toImmutable().isEmpty()) {
                        cleanedRight = new ItemStack(Items.BOOK);
                    } else {
                        cleanedRight = right.copy();
                        cleanedRight.setCount(1);
                        if (cleanedRight.is(Items.ENCHANTED_BOOK)) {
                            cleanedRight.set(DataComponents.STORED_ENCHANTMENTS, remainingEnchs.toImmutable());
                        } else {
                            cleanedRight.set(DataComponents.ENCHANTMENTS, remainingEnchs.toImmutable());
                        }
                    }

                    server.execute(() -> {
                        if (player.containerMenu == menu) {
                            menu.getSlot(1).set(cleanedRight);
                            menu.broadcastChanges();
                        } else {
                            if (!player.getInventory().add(cleanedRight)) {
                                player.drop(cleanedRight, false);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs while the book sits in an entity's inventory; only the server side does any work.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);
        if (level.isClientSide()) return;

        if (entity instanceof LivingEntity living) {
            // With practice enabled, curses never stay on the book, including any that were
            // absorbed before the modifier was unlocked.
            if (isRankModifierEnabled(living, stack, practice, study)) {
                ItemEnchantments enchs = stack.get(DataComponents.ENCHANTMENTS);
                if (enchs == null || enchs.isEmpty()) return;

                // The scan first means the component is rewritten only when a curse is actually
                // present, instead of every tick.
                boolean hasCurse = false;
                for (var entry : enchs.entrySet()) {
                    if (entry.getKey().is(EnchantmentTags.CURSE)) {
                        hasCurse = true;
                        break;
                    }
                }

                if (hasCurse) {
                    ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchs);
                    mutable.removeIf(h -> h.is(EnchantmentTags.CURSE));
                    stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
                }
            }
        }
    }
}
