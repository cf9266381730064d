/*
 * Defines a wearable relic whose passive ability protects a sleeping wearer and their bed, and
 * whose higher ranks restore the sleeper and keep part of the inventory through death. A nested
 * event subscriber reacts to curio drops, sleeping, damage, waking, block breaking, explosions,
 * death and cloning. Each handler first finds the worn relic through findDreamcatcher and then
 * checks that the ability is unlocked or that a rank modifier is enabled. The death and clone
 * handlers share a static map keyed by player UUID: onPlayerDeath moves randomly chosen stacks
 * into it, and onPlayerClone must run afterwards to place them in the respawned player's
 * inventory.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModItems;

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
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class DreamcatcherItem extends SomeRelicWearableItemBase {

    /**
     * Ability, rank-modifier and stat ids used both by the template below and by the event
     * handlers, so a rename must be made in both places.
     */
    public static final String sweet_dreams = "sweet_dreams";

    public static final String lucid_dream = "lucid_dream";

    public static final String dream_anchor = "dream_anchor";

    public static final String retention = "retention";

    /**
     * Id of the transient slot modifier in restoreCurioWithDynamicDrop; removal looks the modifier
     * up by this same id, so it must not change between adding and removing.
     */
    private static final ResourceLocation TEMP_SLOT_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("somerelics", "dreamcatcher_temp_slot");

    public DreamcatcherItem() {
        super(new Properties().stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(sweet_dreams)
                                .initialMaxLevel(10)
                                .passive()
                                .rankModifier(3, lucid_dream)
                                .rankModifier(5, dream_anchor)
                                .stat(AbilityStatTemplate.builder(retention)
                                        .initialValue(0.3, 0.4)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.8)
                                        .formatValue(value -> (int) MathUtils.round(value * 100.0, 0))
                                        .build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder("sleeping")
                                                .build())
                                        .source(ExperienceSourceTemplate.builder("respawning")
                                                .rankModifierVisibilityState(lucid_dream, VisibilityState.OBFUSCATED)
                                                .build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(100)
                        .step(100)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.VILLAGE)
                        .build())
                .build();
    }

    /**
     * The relic itself is kept on death whatever its rank; the override in onCurioDropRules
     * extends this to every other curio.
     */
    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    /**
     * Returns an empty stack when nothing is worn, and every handler treats isEmpty as meaning the
     * player does not wear the relic.
     */
    public static ItemStack findDreamcatcher(LivingEntity entity) {
        return findItem(entity, ModItems.DREAMCATCHER.get());
    }

    /**
     * Tells which inventory list a PreservedSlot index points into; a CURIO entry also needs the
     * slot identifier to find its handler.
     */
    public enum InvSlotType { ITEMS, ARMOR, OFFHAND, CURIO }

    /**
     * identifier names the curio slot type; it is empty for the vanilla lists, which the index
     * alone locates.
     */
    public record PreservedSlot(InvSlotType type, String identifier, int index, ItemStack stack) {
        public PreservedSlot(InvSlotType type, int index, ItemStack stack) {
            this(type, "", index, stack);
        }
    }

    @EventBusSubscriber
    public static class DreamcatcherEvents {

        /**
         * Holds, per player UUID, the stacks removed at death until the clone event restores them.
         * Entries are written only when at least one stack was kept, and are removed when read, so
         * each list is restored at most once.
         */
        private static final Map<UUID, List<PreservedSlot>> PRESERVED_STORAGE = new ConcurrentHashMap<>();

        /**
         * Runs at the highest priority and, for a player with a bed spawn and lucid_dream enabled,
         * adds an override whose predicate matches every stack, so all curios are kept.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onCurioDropRules(DropRulesEvent event) {
            LivingEntity entity = event.getEntity();

            if (!(entity instanceof ServerPlayer player)) {
                return;
            }

            if (!hasValidBedSpawn(player)) {
                return;
            }

            ItemStack stack = findDreamcatcher(player);
            if (stack.isEmpty()) {
                return;
            }

            DreamcatcherItem relic = (DreamcatcherItem) stack.getItem();
            if (!relic.isRankModifierEnabled(player, stack, lucid_dream, sweet_dreams)) {
                return;
            }

            event.addOverride(itemStack -> true, ICurio.DropRule.ALWAYS_KEEP);
        }

        /**
         * Clears only the NOT_SAFE problem (monsters nearby). Any other problem returned by
         * vanilla, such as the wrong time of day, still blocks sleeping.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onCanPlayerSleep(CanPlayerSleepEvent event) {
            ServerPlayer entity = event.getEntity();

            ItemStack stack = findDreamcatcher(entity);
            if (stack.isEmpty()) {
                return;
            }

            DreamcatcherItem relic = (DreamcatcherItem) stack.getItem();
            if (!relic.isAbilityUnlocked(entity, stack, sweet_dreams)) {
                return;
            }

            if (event.getProblem() == Player.BedSleepingProblem.NOT_SAFE) {
                // A null problem lets the sleep attempt go ahead.
                event.setProblem(null);
            }
        }

        /**
         * Cancels every incoming damage event for a sleeping wearer whose ability is unlocked,
         * whatever the damage source.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onLivingDamage(LivingIncomingDamageEvent event) {
            if (!(event.getEntity() instanceof Player)) {
                return;
            }

            Player player = (Player) event.getEntity();
            // The cheap sleeping check comes before the inventory lookup, so awake players skip
            // findDreamcatcher.
            if (!player.isSleeping()) {
                return;
            }

            ItemStack stack = findDreamcatcher(player);

            if (stack.isEmpty()) {
                return;
            }

            DreamcatcherItem relic = (DreamcatcherItem) stack.getItem();
            if (!relic.isAbilityUnlocked(player, stack, sweet_dreams)) {
                return;
            }

            event.setCanceled(true);
        }

        /**
         * Handled on the server only, so the client does not change health and food on its own.
         * The reward also needs lucid_dream and a full sleep.
         */
        @SubscribeEvent
        public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
            Player player = event.getEntity();
            if (player.level().isClientSide()) return;

            ItemStack stack = findDreamcatcher(player);
            if (stack.isEmpty()) return;

            DreamcatcherItem relic = (DreamcatcherItem) stack.getItem();
            if (!relic.isRankModifierEnabled(player, stack, lucid_dream, sweet_dreams)) return;
            if (!player.isSleepingLongEnough()) return;

            // Heals to full and sets food level and saturation both to 20, then grants 10 sleeping
            // XP for each qualifying wake-up.
            player.setHealth(player.getMaxHealth());
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(20f);

            relic.addRelicExperience(player, stack, sweet_dreams, "sleeping", 10);
        }

        /**
         * Cancels breaking a bed when any player in the level is sleeping in it with the ability
         * unlocked, or has it as a dream_anchor respawn bed in this dimension. Handling stops at
         * the first match.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onBlockBreak(BlockEvent.BreakEvent event) {
            Level level = (Level) event.getLevel();
            BlockPos pos = event.getPos();
            BlockState state = event.getState();

            // Only blocks tagged as beds are considered, so other block breaks return at once.
            if (!state.is(BlockTags.BEDS)) {
                return;
            }

            for (Player player : level.players()) {
                ItemStack stack = findDreamcatcher(player);
                if (stack.isEmpty()) continue;
                DreamcatcherItem relic = (DreamcatcherItem) stack.getItem();

                if (player.isSleeping() && relic.isAbilityUnlocked(player, stack, sweet_dreams)) {
                    Optional<BlockPos> sleepingPos = player.getSleepingPos();
                    // A bed is two blocks, so isSameBed also matches when the broken half is the
                    // other half of the one the player sleeps in.
                    if (sleepingPos.isPresent() && isSameBed(level, pos, sleepingPos.get())) {
                        event.setCanceled(true);
                        return;
                    }
                }

                if (relic.isRankModifierEnabled(player, stack, dream_anchor, sweet_dreams) && player instanceof ServerPlayer sp) {
                    BlockPos respawnPos = sp.getRespawnPosition();
                    // The respawn position is only meaningful in the respawn dimension; without
                    // this check, a bed at the same coordinates in another dimension would be
                    // protected.
                    if (respawnPos != null && sp.getRespawnDimension() == level.dimension()) {
                        if (isSameBed(level, pos, respawnPos)) {
                            event.setCanceled(true);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Applies the same protection rules as onBlockBreak to explosions. Protected bed positions
         * are removed from the affected list in place, so the explosion leaves them standing while
         * other blocks are destroyed.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
            Level level = event.getLevel();
            List<BlockPos> affected = event.getAffectedBlocks();

            // For every bed position the lambda scans all players in the level, and it returns
            // true (remove from the list) on the first one who protects that bed.
            affected.removeIf(pos -> {
                BlockState state = level.getBlockState(pos);
                if (!state.is(BlockTags.BEDS)) return false;

                for (Player player : level.players()) {
                    ItemStack stack = findDreamcatcher(player);
                    if (stack.isEmpty()) continue;

                    DreamcatcherItem relic = (DreamcatcherItem) stack.getItem();
                    if (player.isSleeping() && relic.isAbilityUnlocked(player, stack, sweet_dreams)) {
                        Optional<BlockPos> sleepingPos = player.getSleepingPos();
                        if (sleepingPos.isPresent() && isSameBed(level, pos, sleepingPos.get())) return true;
                    }

                    if (relic.isRankModifierEnabled(player, stack, dream_anchor, sweet_dreams) && player instanceof ServerPlayer sp) {
                        BlockPos respawnPos = sp.getRespawnPosition();
                        if (respawnPos != null && sp.getRespawnDimension() == level.dimension()) {
                            if (isSameBed(level, pos, respawnPos)) return true;
                        }
                    }
                }
                return false;
            });
        }

        /**
         * Runs at the lowest priority and skips cancelled deaths, so items are not taken from a
         * player whose death another handler prevented.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerDeath(LivingDeathEvent event) {
            if (event.isCanceled()) return;

            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }

            if (!hasValidBedSpawn(player)) {
                return;
            }

            ItemStack dreamcatcherStack = findDreamcatcher(player);
            if (dreamcatcherStack.isEmpty()) {
                return;
            }

            DreamcatcherItem relic = (DreamcatcherItem) dreamcatcherStack.getItem();
            if (!relic.isRankModifierEnabled(player, dreamcatcherStack, lucid_dream, sweet_dreams)) {
                return;
            }

            // retention is used as an independent chance per non-empty slot. At 0.35, each stack
            // is kept with a 35% chance, so about a third of the stacks are kept on average.
            double reteinRatio = relic.getStatValue(player, dreamcatcherStack, sweet_dreams, retention);
            // A zero or negative ratio keeps nothing and also grants no respawning XP.
            if (reteinRatio <= 0) {
                return;
            }

            List<PreservedSlot> playerSlots = new ArrayList<>();

            Inventory inv = player.getInventory();
            RandomSource rand = player.getRandom();

            // Each kept stack is copied with its slot index and its slot is emptied, so the normal
            // death drop no longer contains it. Main items, armor and offhand are scanned in that
            // order.
            for (int i = 0; i < inv.items.size(); i++) {
                ItemStack s = inv.items.get(i);
                if (!s.isEmpty() && rand.nextDouble() < reteinRatio) {
                    playerSlots.add(new PreservedSlot(InvSlotType.ITEMS, i, s.copy()));
                    inv.items.set(i, ItemStack.EMPTY);
                }
            }

            for (int i = 0; i < inv.armor.size(); i++) {
                ItemStack s = inv.armor.get(i);
                if (!s.isEmpty() && rand.nextDouble() < reteinRatio) {
                    playerSlots.add(new PreservedSlot(InvSlotType.ARMOR, i, s.copy()));
                    inv.armor.set(i, ItemStack.EMPTY);
                }
            }

            for (int i = 0; i < inv.offhand.size(); i++) {
                ItemStack s = inv.offhand.get(i);
                if (!s.isEmpty() && rand.nextDouble() < reteinRatio) {
                    playerSlots.add(new PreservedSlot(InvSlotType.OFFHAND, i, s.copy()));
                    inv.offhand.set(i, ItemStack.EMPTY);
                }
            }

            // put replaces any earlier list for this UUID that a clone event has not yet consumed.
            if (!playerSlots.isEmpty()) {
                PRESERVED_STORAGE.put(player.getUUID(), playerSlots);
            }

            // The 20 respawning XP is granted even when the rolls kept no stack.
            relic.addRelicExperience(player, dreamcatcherStack, sweet_dreams, "respawning", 20);
        }

        /**
         * Only clones caused by death are handled; other clones, such as returning from the End,
         * leave the map untouched.
         */
        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            if (!event.isWasDeath()) {
                return;
            }

            Player clone = event.getEntity();

            List<PreservedSlot> savedSlots = PRESERVED_STORAGE.remove(clone.getUUID());
            if (savedSlots == null || savedSlots.isEmpty()) {
                return;
            }

            Inventory inv = clone.getInventory();

            // Each stack goes back to its original index if that slot is still empty in the new
            // inventory; otherwise it falls back to appendFromBackWithoutFillingFront.
            for (PreservedSlot preserved : savedSlots) {
                ItemStack item = preserved.stack();
                if (item.isEmpty()) {
                    continue;
                }

                boolean placedInOriginalSlot = false;

                switch (preserved.type()) {
                    case ITEMS:
                        if (preserved.index() >= 0 && preserved.index() < inv.items.size() && inv.items.get(preserved.index()).isEmpty()) {
                            inv.items.set(preserved.index(), item);
                            placedInOriginalSlot = true;
                        }
                        break;

                    case ARMOR:
                        if (preserved.index() >= 0 && preserved.index() < inv.armor.size() && inv.armor.get(preserved.index()).isEmpty()) {
                            inv.armor.set(preserved.index(), item);
                            placedInOriginalSlot = true;
                        }
                        break;

                    case OFFHAND:
                        if (preserved.index() >= 0 && preserved.index() < inv.offhand.size() && inv.offhand.get(preserved.index()).isEmpty()) {
                            inv.offhand.set(preserved.index(), item);
                            placedInOriginalSlot = true;
                        }
                        break;

                    case CURIO:
                        placedInOriginalSlot = restoreCurioWithDynamicDrop(clone, preserved.identifier(), preserved.index(), item);
                        break;
                }

                if (!placedInOriginalSlot) {
                    appendFromBackWithoutFillingFront(clone, item);
                }
            }
        }

        /**
         * If the target slot exists and is empty, the stack is placed there. If the index lies
         * past the current slot count, the handler is widened by the missing count: targetIndex 2
         * with 1 slot gives neededSlots 2. The stack is placed and the modifier is removed at
         * once. An occupied existing slot, a negative index, an unknown identifier or a missing
         * curios inventory all return false.
         */
        private static boolean restoreCurioWithDynamicDrop(Player player, String identifier, int targetIndex, ItemStack stack) {
            return CuriosApi.getCuriosInventory(player).map(inv -> {
                ICurioStacksHandler handler = inv.getCurios().get(identifier);

                if (handler != null) {
                    int currentSlots = handler.getSlots();

                    if (targetIndex >= 0 && targetIndex < currentSlots && handler.getStacks().getStackInSlot(targetIndex).isEmpty()) {
                        handler.getStacks().setStackInSlot(targetIndex, stack);
                        return true;
                    }

                    int neededSlots = (targetIndex + 1) - currentSlots;
                    if (neededSlots > 0) {
                        // Temporarily widen the slot handler so the stack can be placed at its original index
                        var tempModifier = new AttributeModifier(
                                TEMP_SLOT_MODIFIER_ID,
                                neededSlots,
                                AttributeModifier.Operation.ADD_VALUE
                        );

                        handler.addTransientModifier(tempModifier);

                        if (targetIndex < handler.getSlots()) {
                            handler.getStacks().setStackInSlot(targetIndex, stack);
                        }

                        handler.removeModifier(TEMP_SLOT_MODIFIER_ID);

                        return true;
                    }
                }
                return false;
            }).orElse(false);
        }

        /**
         * Searches the main inventory list from its last index downwards and fills the first empty
         * slot it meets. This keeps the low indices, which include the hotbar, free as long as
         * later slots are open. If no slot is empty, the stack is dropped into the world instead.
         */
        private static void appendFromBackWithoutFillingFront(Player player, ItemStack stack) {
            var items = player.getInventory().items;

            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isEmpty()) {
                    items.set(i, stack);
                    return;
                }
            }

            player.drop(stack, false);
        }

        /**
         * True only when a respawn position is set, its dimension's level is available, and the
         * block there is tagged as a bed. A respawn anchor or a missing spawn gives false.
         */
        private static boolean hasValidBedSpawn(ServerPlayer player) {
            BlockPos respawnPos = player.getRespawnPosition();
            if (respawnPos == null) return false;

            ServerLevel respawnLevel = player.server.getLevel(player.getRespawnDimension());
            if (respawnLevel == null) return false;

            BlockState respawnState = respawnLevel.getBlockState(respawnPos);

            return respawnState.is(BlockTags.BEDS);
        }

        /**
         * A match needs either equal positions, or a bed block at posA whose connected half lies
         * at posB, such as a foot and a head one block apart. The check works only from posA's
         * side, so callers pass the broken or exploded block as posA.
         */
        private static boolean isSameBed(Level level, BlockPos posA, BlockPos posB) {
            if (posA.equals(posB)) return true;

            BlockState stateA = level.getBlockState(posA);

            if (!(stateA.getBlock() instanceof BedBlock)) return false;

            BlockPos otherPartPos = posA.relative(BedBlock.getConnectedDirection(stateA));

            return otherPartPos.equals(posB);
        }
    }
}
