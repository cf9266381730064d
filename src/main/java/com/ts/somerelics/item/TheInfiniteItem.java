/*
 * Runs a wearable relic with one passive ability, "cycle", that gains one experience every 20 game
 * ticks while worn by a player on the server. When its level reaches the max level worked out by
 * RelicData, curioTick resets the level, points and experience to zero, so it levels up again
 * without end. A missing RelicData or leveling data stops the tick early.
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

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import top.theillusivec4.curios.api.SlotContext;

public class TheInfiniteItem extends SomeRelicWearableItemBase {
    /**
     * Used both as the ability id and as its only experience source id.
     */
    public static final String cycle = "cycle";

    public TheInfiniteItem() {
        super(new Properties().stacksTo(1)
                .rarity(Rarity.EPIC)
        );
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Max level 1 and a single passive ability. Unlike the other relics here, no loot entry is
        // set.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(cycle)
                                .initialMaxLevel(1)
                                .passive()
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(cycle)
                                                .build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(60)
                        .build())
                .build();
    }

    public static ItemStack findInfinite(LivingEntity entity) {
        return findItem(entity, ModItems.THE_INFINITE.get());
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        LivingEntity entity = slotContext.entity();
        // Progress is kept only on the server and only for players.
        if (entity.level().isClientSide() || !(entity instanceof Player player)) return;
        if (!isAbilityUnlocked(player, stack, cycle)) return;
        RelicData relicData = getRelicData(player, stack);
        if (relicData == null || relicData.getLevelingData() == null) return;
        LevelingData leveling = relicData.getLevelingData();
        long currentTime = player.level().getGameTime();
        // This uses world game time, not the player's tick count, so experience lands on the same
        // ticks for every wearer.
        if (currentTime % 20 == 0) addRelicExperience(player, stack, cycle, cycle, 1);
        // On reaching max level, the relic starts over from level 0
        if (leveling.getLevel() >= relicData.calculateMaxLevel()) {
            // All three leveling values are cleared, so no spare points or partial experience
            // carry over into the next cycle.
            leveling.setLevel(0);
            leveling.setPoints(0);
            leveling.setExperience(0D);
        }
    }
}
