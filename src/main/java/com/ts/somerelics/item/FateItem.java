/*
 * A wearable relic that can cancel a lethal hit on a player, keeping a save counter and a luck
 * level on the stack as data components. The luck component feeds an additive LUCK modifier
 * through two paths: the Curios slot path reads it on every call, and setLuck rebuilds the vanilla
 * attribute-modifier component. A lowest-priority damage listener rolls for the save, restores
 * health, plays effects, raises the counter and, with the favor modifier, turns the ninth save
 * into one extra luck. A death listener clears the counter.
 */
package com.ts.somerelics.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.network.FateTotemPayload;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.SlotContext;

public class FateItem extends SomeRelicWearableItemBase {
    /**
     * Ability id, and the prefix of the experience source id "borrow_surviving".
     */
    public static final String borrow = "borrow";
    public static final String favor = "favor";

    /**
     * Both modifier paths use this same id, so they describe one luck bonus.
     */
    public static final ResourceLocation FATE_LUCK_ID =
            ResourceLocation.fromNamespaceAndPath("somerelics", "fate_luck");

    /**
     * Fresh stacks start with count 0 and luck 1, and the attribute component is built with 1.0 so
     * it matches the stored luck.
     */
    public FateItem() {
        super((new Item.Properties()).stacksTo(1).rarity(Rarity.EPIC)
                .component(ModDataComponents.FATE_COUNT.get(), 0)
                .component(ModDataComponents.FATE_LUCK.get(), 1)
                .attributes(createAttributeModifiers(1.0)));

    }

    /**
     * Builds a single additive LUCK modifier for any slot group; it is used at construction and
     * again whenever setLuck changes the stored value.
     */
    private static ItemAttributeModifiers createAttributeModifiers(double luck) {
        return ItemAttributeModifiers.builder().add(Attributes.LUCK, new AttributeModifier(FATE_LUCK_ID, luck, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.ANY).build();
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // One passive ability with max level 1 and the favor rank modifier at rank 1, levelled by
        // survival experience with zero cost and step, and found as bastion loot.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(borrow)
                                .initialMaxLevel(1)
                                .passive()
                                .rankModifier(1, favor)
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(borrow + "_surviving").build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(0)
                        .step(0)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.BASTION)
                        .build())
                .build();
    }

    /**
     * Reads luck from the stack on each call, so a raised FATE_LUCK applies here without
     * rebuilding anything.
     */
    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id, ItemStack stack) {
        Multimap<Holder<Attribute>, AttributeModifier> modifier = HashMultimap.create();
        int fateLuck = getLuck(stack);
        modifier.put(Attributes.LUCK, new AttributeModifier(FATE_LUCK_ID, fateLuck,  AttributeModifier.Operation.ADD_VALUE));
        return modifier;
    }

    /**
     * Callers treat an empty stack as "not worn".
     */
    public static ItemStack findFate(LivingEntity player){
        return findItem(player, ModItems.FATE.get());
    }
    public static int getCount(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.FATE_COUNT.get(), 0);
    }

    /**
     * Negative counts are stored as 0, and the stack is written only when the value changes.
     */
    public static void setCount(ItemStack stack, int count) {
        count=Math.max(0, count);
        if (getCount(stack) != count) {
            stack.set(ModDataComponents.FATE_COUNT.get(), count);
        }
    }

    /**
     * A missing or sub-1 stored value reads as 1, so luck is never below 1.
     */
    public static int getLuck(ItemStack stack){
        return Math.max(1, stack.getOrDefault(ModDataComponents.FATE_LUCK.get(), 1));
    }
    /**
     * Updates both components together so the vanilla modifier tracks the stored luck, e.g. luck 3
     * gives a +3.0 modifier.
     */
    public static void setLuck(ItemStack stack, int luck){
        luck=Math.max(1, luck);
        if (getLuck(stack) != luck){
            stack.set(ModDataComponents.FATE_LUCK.get(), luck);
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, createAttributeModifiers(luck));

        }
    }
    @EventBusSubscriber
    public static class FateEvent{

        /**
         * Lowest priority lets this see the damage after other listeners have changed it through
         * getNewDamage.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onLivingDamageLOWEST(LivingDamageEvent.Pre pEvent) {
            if (pEvent.getEntity() instanceof Player player) {
                ItemStack fateItem = findFate(player);
                if (fateItem.isEmpty()) {
                    return;
                }
                var fate = (FateItem)fateItem.getItem();
                if(!fate.isAbilityUnlocked(player, fateItem, borrow)){
                    return;
                }
                float damage = pEvent.getNewDamage();
                if (damage <= 0 || !player.isAlive()) {
                    return;
                }
                // Acts only on a hit that would bring health to zero or below, e.g. 4 health
                // against 5 damage.
                if (player.getHealth() - damage <= 0) {
                    int count = getCount(fateItem);
                    // One roll per point of luck plus one; each earlier save halves the chance
                    int luckRoll = (int)Math.round(player.getAttributeValue(Attributes.LUCK)) + 1;
                    // The chance halves with each save since the last reset. At count 0 it is 1.0
                    // and any single roll succeeds; at count 3 with luck 1 there are 2 rolls at
                    // 0.125 each, about 23% overall. If luck rounds to -1 or less, luckRoll is 0
                    // or below, the loop never runs and the save fails.
                    double chance = Math.pow(0.5, count);
                    boolean success = false;
                    for (int i = 0; i < luckRoll; i++) {
                        if (player.getRandom().nextDouble() < chance) {
                            success = true;
                            break;
                        }
                    }
                    if (success) {
                        // Zeroing the damage keeps the hit from killing.
                        pEvent.setNewDamage(0);
                        count++;
                        // 播放图腾动画
                        PacketDistributor.sendToPlayer((ServerPlayer) player, new FateTotemPayload(count));
                        // 设置生命值
                        player.setHealth(
                                Math.max(2, player.getMaxHealth() * count*0.1F)
                        );
                        // Gives 60 ticks of invulnerability after the save.
                        player.invulnerableTime = 60;
                        player.hurtTime = player.hurtDuration;
                        // Sends the hurt animation to the player's own connection and broadcasts
                        // it to others tracking them.
                        if (player instanceof ServerPlayer sp) {
                            sp.connection.send(new ClientboundHurtAnimationPacket(player));
                            if (sp.level() instanceof ServerLevel level) {
                                level.getChunkSource().broadcast(sp, new ClientboundHurtAnimationPacket(player));
                            }
                        }
                        // A null player means every nearby player hears the sound, including the
                        // saved one.
                        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
                        if (player.level() instanceof ServerLevel sl) {
                            sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1.0D, player.getZ(),
                                    35, 0.4D, 0.5D, 0.4D, 0.15D);

                        }
                        // Without favor the counter is never reset here, so it keeps growing and
                        // the chance keeps halving until death clears it.
                        if (count>=9 && fate.isRankModifierEnabled(player, fateItem, favor, borrow)){
                            count = 0;
                            int luck = getLuck(fateItem);
                            luck +=1;
                            setLuck(fateItem, luck);
                            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.6F);
                        }
                        // Stores the new count, which is 0 after a conversion to luck.
                        setCount(fateItem, count);
                        // Each successful save grants one experience to the borrow ability.
                        fate.addRelicExperience(player, fateItem, borrow, borrow + "_surviving", 1);
                    }
                }
            }
        }
        /**
         * Resetting on death sets the next save chance back to 1.0.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onLivingDeath(LivingDeathEvent pEvent) {
            if (pEvent.getEntity() instanceof Player player) {
                ItemStack fateItem = findFate(player);
                if(!fateItem.isEmpty()){
                    setCount(fateItem, 0);
                }
            }
        }
    }
}
