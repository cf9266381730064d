/*
 * Runs a wearable relic with one passive ability, "decline", that gains one experience every 20
 * game ticks while worn, until it reaches its max level. At max level, curioTick turns it into The
 * Infinite: the new item goes into the same curio slot, or goes to the inventory when the player
 * already wears one. Taking the relic off for a different item wipes its stored experience but
 * keeps its level.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModItems;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.data.LevelingData;
import it.hurts.sskirillss.relics.api.relics.data.RelicData;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class TimeItem extends SomeRelicWearableItemBase {
    private static final String decline = "decline";

    public TimeItem() {
        super(new Properties().stacksTo(1)
                .rarity(Rarity.EPIC)
        );
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Max level 1 with an initial cost of 3600, and it can drop from the WILDCARD loot entry.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(decline)
                                .initialMaxLevel(1)
                                .passive()
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(decline)
                                                .build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(3600)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.WILDCARD)
                        .build())
                .build();
    }

    public static ItemStack findTime(LivingEntity entity) {
        return findItem(entity, ModItems.TIME.get());
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);
        // Swapping in another stack of the same item returns here, so that change does not wipe
        // progress.
        if (newStack.getItem() == stack.getItem()) return;
        if (slotContext.entity().level().isClientSide() || !(slotContext.entity() instanceof Player player)) return;
        RelicData relicData = getRelicData(player, stack);
        if (relicData != null && relicData.getLevelingData() != null) {
            LevelingData leveling = relicData.getLevelingData();
            // Only experience is cleared, and the check skips the write when there is nothing to
            // clear.
            if (leveling.getLevel() > 0 || leveling.getExperience() > 0D) leveling.setExperience(0D);
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        LivingEntity entity = slotContext.entity();
        if (entity.level().isClientSide() || !(entity instanceof Player player)) return;
        if (!isAbilityUnlocked(player, stack, decline)) return;
        Level levelEnv = player.level();
        long currentTime = levelEnv.getGameTime();
        RelicData relicData = getRelicData(player, stack);
        if (relicData == null || relicData.getLevelingData() == null) return;
        LevelingData leveling = relicData.getLevelingData();
        int maxLevel = relicData.calculateMaxLevel();
        // Experience stops once the max level is reached, so it does not pile up past the point
        // where the relic evolves.
        if (currentTime % 20 == 0 && leveling.getLevel() < maxLevel)
            addRelicExperience(player, stack, decline, decline, 1);
        // At max level, evolve into The Infinite: replace it in the slot, or give it to the player if one is already worn
        if (leveling.getLevel() >= maxLevel) {
            ItemStack evolvedStack = new ItemStack(ModItems.THE_INFINITE.get());
            // Checked before the slot is changed, so the Time stack being ticked is never counted
            // as an Infinite.
            boolean hasInfinite = !TheInfiniteItem.findInfinite(player).isEmpty();
            CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
                // The slot is found by the identifier and index of this tick's context, so the new
                // item replaces exactly this stack.
                ICurioStacksHandler dynamicSlot = inv.getCurios().get(slotContext.identifier());
                if (dynamicSlot != null) {
                    if (!hasInfinite) {
                        dynamicSlot.getStacks().setStackInSlot(slotContext.index(), evolvedStack);
                    } else {
                        dynamicSlot.getStacks().setStackInSlot(slotContext.index(), ItemStack.EMPTY);
                        // When the inventory has no room, the new stack is dropped at the player
                        // instead.
                        if (!player.getInventory().add(evolvedStack)) {
                            player.drop(evolvedStack, false);
                        }
                    }
                }
            });
            // The ticked stack is emptied whether or not a slot handler was found.
            stack.setCount(0);
        }
    }
}
