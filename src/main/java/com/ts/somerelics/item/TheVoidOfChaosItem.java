package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;

import java.util.List;

import net.minecraft.world.item.Rarity;

public class TheVoidOfChaosItem extends SomeRelicWearableItemBase {

    public TheVoidOfChaosItem() {
        super(new Properties().stacksTo(1)
                .rarity(Rarity.EPIC)
                .component(ModDataComponents.VOID_TARGETS.get(), List.of())
                .component(ModDataComponents.VOID_EXP_BUFFER.get(), 0)
        );
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        return RelicTemplate.builder().build();
    }
}
