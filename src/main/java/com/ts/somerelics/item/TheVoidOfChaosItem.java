/*
 * Declares an epic-rarity wearable relic that stacks to one. Its relic template is built with no
 * options set.
 */
package com.ts.somerelics.item;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;

import net.minecraft.world.item.Rarity;

public class TheVoidOfChaosItem extends SomeRelicWearableItemBase {

    public TheVoidOfChaosItem() {
        super(new Properties().stacksTo(1)
                .rarity(Rarity.EPIC)
        );
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        return RelicTemplate.builder().build();
    }
}
