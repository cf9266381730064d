/*
 * Registers each relic item of the mod under the "somerelics" namespace through a single
 * DeferredRegister. Each constant is a DeferredItem built from the constructor of its own item
 * class. The item only becomes available through get() once the register has run. The string
 * passed to register becomes the item's registry path.
 */
package com.ts.somerelics.core;

import com.ts.somerelics.item.BloodGrailItem;
import com.ts.somerelics.item.BookOfWisdomItem;
import com.ts.somerelics.item.CrimeItem;
import com.ts.somerelics.item.DreamcatcherItem;
import com.ts.somerelics.item.FateItem;
import com.ts.somerelics.item.FissureItem;
import com.ts.somerelics.item.PhaseItem;
import com.ts.somerelics.item.PotOfGreedItem;
import com.ts.somerelics.item.PowerSawItem;
import com.ts.somerelics.item.ProtectionItem;
import com.ts.somerelics.item.ShatteringRapierItem;
import com.ts.somerelics.item.ShieldOfTheCenturyItem;
import com.ts.somerelics.item.SlimeItem;
import com.ts.somerelics.item.SparkItem;
import com.ts.somerelics.item.TheGiftOfCreationItem;
import com.ts.somerelics.item.TheInfiniteItem;
import com.ts.somerelics.item.TheVoidOfChaosItem;
import com.ts.somerelics.item.TimeItem;
import com.ts.somerelics.item.YinYangPendantItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every holder is typed DeferredItem<Item>, so code that needs a relic's own class must cast the
 * result of get(). Note that the pendant's path is "yinyang_pendant", with no underscore between
 * yin and yang, unlike its constant name YIN_YANG_PENDANT.
 */
public class ModItems {

    // =======================================================
    // 注册器 (Deferred Register)
    // =======================================================
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("somerelics");
    // =======================================================
    // 物品注册 (Item Registration)
    // =======================================================

    public static final DeferredItem<Item> YIN_YANG_PENDANT =
            ITEMS.register("yinyang_pendant", YinYangPendantItem::new);

    /**
     * Registry paths cannot be changed casually. Items saved under an old ID will no longer
     * resolve once the path passed here changes.
     */
    public static final DeferredItem<Item> SHIELD_OF_THE_CENTURY =
            ITEMS.register("shield_of_the_century", ShieldOfTheCenturyItem::new);

    public static final DeferredItem<Item> BLOOD_GRAIL =
            ITEMS.register("blood_grail", BloodGrailItem::new);
    public static final DeferredItem<Item> SPARK =
            ITEMS.register("spark", SparkItem::new);
    public static final DeferredItem<Item> SHATTERING_RAPIER =
            ITEMS.register("shattering_rapier", ShatteringRapierItem::new);
    public static final DeferredItem<Item> THE_VOID_OF_CHAOS =
            ITEMS.register("the_void_of_chaos", TheVoidOfChaosItem::new);
    public static final DeferredItem<Item> TIME =
            ITEMS.register("time", TimeItem::new);
    public static final DeferredItem<Item> THE_INFINITE =
            ITEMS.register("the_infinite", TheInfiniteItem::new);
    public static final DeferredItem<Item> FISSURE =
            ITEMS.register("fissure", FissureItem::new);
    public static final DeferredItem<Item> CRIME =
            ITEMS.register("crime", CrimeItem::new);
    public static final DeferredItem<Item> FATE =
            ITEMS.register("fate", FateItem::new);
    public static final DeferredItem<Item> SLIME =
            ITEMS.register("slime", SlimeItem::new);
    public static final DeferredItem<Item> THE_GIFT_OF_CREATION =
            ITEMS.register("the_gift_of_creation", TheGiftOfCreationItem::new);
    public static final DeferredItem<Item> PHASE =
            ITEMS.register("phase", PhaseItem::new);
    public static final DeferredItem<Item> POT_OF_GREED =
            ITEMS.register("pot_of_greed", PotOfGreedItem::new);
    public static final DeferredItem<Item> POWER_SAW =
            ITEMS.register("power_saw", PowerSawItem::new);
    public static final DeferredItem<Item> BOOK_OF_WISDOM =
            ITEMS.register("book_of_wisdom", BookOfWisdomItem::new);
    public static final DeferredItem<Item> PROTECTION =
            ITEMS.register("protection", ProtectionItem::new);
    /**
     * New relics are added by appending another ITEMS.register call with a unique path. Reusing a
     * path that is already registered fails at registration.
     */
    public static final DeferredItem<Item> DREAMCATCHER =
            ITEMS.register("dreamcatcher", DreamcatcherItem::new);
}
