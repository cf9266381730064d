/*
 * Runs a wearable relic that builds up charges over time and spends them to heal the wearer or to
 * cancel a lethal hit. The charge count lives on the stack in the CREATION_CHARGES data component,
 * and the time of the next charge is stored through DataManager under KEY_NEXT_CHARGE. On the
 * server, curioTick gives experience and resonance healing every 20 player ticks and adds one
 * charge whenever the stored timer runs out, until the max_charge stat is reached. The nested
 * event class spends a charge to undo lethal damage when rebound is enabled, and gives resonance
 * experience whenever the wearer heals. The durability bar and the tooltip read the same component
 * and compare it with max_charge, worked out for the local client player.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.network.TotemPayload;
import com.ts.somerelics.util.DataManager;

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
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class TheGiftOfCreationItem extends SomeRelicWearableItemBase {
    /**
     * These keys name the ability ("world"), its two rank modifiers, its stats and its experience
     * sources, and they are passed to every stat, experience and modifier lookup below.
     */
    public static final String world = "world";
    public static final String resonance = "resonance";
    public static final String rebound = "rebound";
    public static final String min_time = "min_time";
    public static final String max_time = "max_time";
    public static final String max_charge = "max_charge";
    public static final String heal_ratio = "heal_ratio";
    /**
     * DataManager key under which the wait until the next charge is stored on the stack.
     */
    public static final String KEY_NEXT_CHARGE = "next_charge";

    public TheGiftOfCreationItem() {
        // New stacks start with the charge component set to 0, so a fresh relic has no charges and
        // no bar.
        super(new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .component(ModDataComponents.CREATION_CHARGES.get(), 0)
        );
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // One passive ability, "world", with up to 10 levels, plus resonance and rebound modifiers
        // registered at 3 and 5. The min_time and max_time stats are the charge delay bounds in
        // seconds, max_charge caps the count, and heal_ratio is a percentage of max health per
        // charge. Each stat takes a random start between its two initial values and then adds
        // toward its target.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(world)
                                .initialMaxLevel(10)
                                .passive()
                                .rankModifier(3, resonance)
                                .rankModifier(5, rebound)
                                .stat(AbilityStatTemplate.builder(min_time)
                                        .initialValue(300, 240)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 180)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(max_time)
                                        .initialValue(360, 300)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 240)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(max_charge)
                                        .initialValue(1, 1)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 4)
                                        .formatValue(value -> (int) MathUtils.round(value, 0))
                                        .build())
                                .stat(AbilityStatTemplate.builder(heal_ratio)
                                        .initialValue(0.2D, 0.5D)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 1.5D)
                                        .formatValue(value -> MathUtils.round(value, 1))
                                        .build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder(world)
                                                .build())
                                        .source(ExperienceSourceTemplate.builder(resonance)
                                                .rankModifierVisibilityState(resonance, VisibilityState.OBFUSCATED)
                                                .build())
                                        .source(ExperienceSourceTemplate.builder(rebound)
                                                .rankModifierVisibilityState(rebound, VisibilityState.OBFUSCATED)
                                                .build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(100)
                        .step(100)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.FOREST)
                        .build())
                .build();
    }

    public static ItemStack findCreation(LivingEntity entity) {
        return findItem(entity, ModItems.THE_GIFT_OF_CREATION.get());
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is only drawn while at least one charge is stored.
        return getCharges(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // On a dedicated server there is no client player, so null is passed to the stat lookup.
        Player clientPlayer = (FMLEnvironment.dist == Dist.CLIENT) ? Minecraft.getInstance().player : null;
        int currentCharges = getCharges(stack);
        int maxCharges = (int) MathUtils.round(getStatValue(clientPlayer, stack, world, max_charge), 0);
        // The guard avoids dividing by zero, and the clamp keeps the width within 0..13 if stored
        // charges exceed the current max; for example 2 of 4 charges gives 0.5, and
        // Math.round(6.5) is 7 pixels.
        float progress = (maxCharges > 0) ? Mth.clamp((float) currentCharges / maxCharges, 0f, 1f) : 0f;
        return Math.round(13.0F * progress);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x77FF33;
    }

    public static int getCharges(ItemStack stack) {
        // A stack without the component reads as 0 charges.
        return stack.getOrDefault(ModDataComponents.CREATION_CHARGES.get(), 0);
    }

    public static void setCharges(ItemStack stack, int charges) {
        // Negative values are raised to 0, and the component is written only when the value
        // actually changes.
        int clamped = Math.max(0, charges);
        if (getCharges(stack) != clamped) {
            stack.set(ModDataComponents.CREATION_CHARGES.get(), clamped);
        }
    }

    // Schedules the next charge at a random delay between the min and max time stats (in seconds)
    private void rollNextChargeTimer(LivingEntity entity, ItemStack stack) {
        float minSec = (float) getStatValue(entity, stack, world, min_time);
        float maxSec = (float) getStatValue(entity, stack, world, max_time);
        float randomSec = Mth.randomBetween(entity.getRandom(), minSec, maxSec);
        // Seconds are turned into game ticks at 20 per tick-second; for example, a roll of 300.0
        // seconds becomes 6000 ticks.
        int randomTicks = (int) (randomSec * 20);
        // curioTick later checks this target through isCustomCooldownActive to decide when the
        // charge is ready.
        DataManager.setCustomCooldownTarget(stack, KEY_NEXT_CHARGE, entity.level(), randomTicks);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        Player clientPlayer = (FMLEnvironment.dist == Dist.CLIENT) ? Minecraft.getInstance().player : null;
        int currentCharges = getCharges(stack);
        // Computed the same way as in getBarWidth, so the tooltip count and the bar agree.
        int maxCharges = (int) MathUtils.round(getStatValue(clientPlayer, stack, world, max_charge), 0);
        tooltipComponents.add(Component.translatable("tooltip.somerelics.creation.charges", currentCharges, maxCharges)
                .withStyle(ChatFormatting.GREEN));
    }

    /**
     * Writes the given stack back into the first curio slot that holds this item. The slot is
     * located by its identifier and index, and nothing happens if the wearer has no curios
     * inventory or no such slot.
     */
    public static void syncToClient(Player player, ItemStack stack) {
        CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
            inv.findFirstCurio(ModItems.THE_GIFT_OF_CREATION.get()).ifPresent(slot -> {
                ICurioStacksHandler handler = inv.getCurios().get(slot.slotContext().identifier());
                if (handler != null) {
                    handler.getStacks().setStackInSlot(slot.slotContext().index(), stack);
                }
            });
        });
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        // All charge and healing logic runs only on the server, and only for players.
        if (slotContext.entity().level().isClientSide() || !(slotContext.entity() instanceof Player player)) return;
        Level level = player.level();
        if (!isAbilityUnlocked(player, stack, world)) return;
        // Experience and healing happen once per 20 ticks of the player's own tick counter.
        if (player.tickCount % 20 == 0) {
            addRelicExperience(player, stack, world, world, 1);
            int charges = getCharges(stack);
            // Healing needs at least one charge and missing health, so a full-health player spends
            // nothing.
            if (charges > 0 && player.getHealth() < player.getMaxHealth()) {
                if (isRankModifierEnabled(player, stack, resonance, world)) {
                    // The stat is divided by 100 because it is a percentage. For example, with 20
                    // max health, 3 charges and heal_ratio 0.5, the heal is 20 * (3 * 0.005) = 0.3
                    // health each second.
                    float ratio = (float) getStatValue(player, stack, world, heal_ratio) / 100f;
                    float healAmount = player.getMaxHealth() * (charges * ratio);
                    if (healAmount > 0) player.heal(healAmount);
                }
            }
        }
        // Re-read here because the timer logic below runs every tick, not only on the 20-tick
        // beat.
        int currentCharges = getCharges(stack);
        int maxCharges = (int) MathUtils.round(getStatValue(player, stack, world, max_charge), 0);
        if (currentCharges < maxCharges) {
            long targetTime = DataManager.getCustomCooldownTarget(stack, KEY_NEXT_CHARGE);
            // A target of zero or less means no timer is stored. The first tick below max only
            // starts a countdown and adds no charge.
            if (targetTime <= 0) {
                rollNextChargeTimer(player, stack);
            } else if (!DataManager.isCustomCooldownActive(stack, KEY_NEXT_CHARGE, level)) {
                setCharges(stack, currentCharges + 1);
                rollNextChargeTimer(player, stack);
                syncToClient(player, stack);
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            player.getX(), player.getY() + 1, player.getZ(),
                            8, 0.3, 0.3, 0.3, 0.05);
                }
            }
        } else {
            // At full charges any pending timer is removed. After a charge is spent, the tick then
            // finds no target and rolls a fresh delay.
            if (DataManager.getCustomCooldownTarget(stack, KEY_NEXT_CHARGE) > 0) {
                DataManager.removeCustomCooldown(stack, KEY_NEXT_CHARGE);
            }
        }
    }

    /**
     * The annotation registers the static handlers below on the event bus without any manual
     * registration.
     */
    @EventBusSubscriber
    public static class TheGiftOfCreationEvents {
        /**
         * Lowest priority makes this run after higher-priority handlers, so getNewDamage already
         * includes their changes to the hit.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerLethalDamage(LivingDamageEvent.Pre event) {
            if (!(event.getEntity() instanceof Player player)) return;
            float incomingDamage = event.getNewDamage();
            // Only hits that would bring health to zero or below are handled.
            if (player.getHealth() - incomingDamage > 0) return;
            ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.THE_GIFT_OF_CREATION.get());
            if (stack == null || stack.isEmpty()) return;
            TheGiftOfCreationItem relic = (TheGiftOfCreationItem) stack.getItem();
            // Saving the player from death needs the rebound rank modifier.
            if (!relic.isRankModifierEnabled(player, stack, rebound, world)) return;
            int currentCharges = getCharges(stack);
            if (currentCharges > 0) {
                // Consume a charge to prevent death, totem-style
                setCharges(stack, currentCharges - 1);
                // An active countdown is left running. If none is active, as when the relic was at
                // max, a new delay is rolled.
                if (!DataManager.isCustomCooldownActive(stack, KEY_NEXT_CHARGE, player.level())) {
                    relic.rollNextChargeTimer(player, stack);
                }
                syncToClient(player, stack);
                relic.addRelicExperience(player, stack, world, rebound, 10);
                // Setting the damage to zero cancels the lethal hit.
                event.setNewDamage(0);
                PacketDistributor.sendToPlayer((ServerPlayer) player, new TotemPayload(stack));
                // Health is restored from the count before the charge was spent; for example, 2
                // charges gives 0.4 + 0.2 = 0.6, so 12 of 20 max health.
                player.setHealth(player.getMaxHealth() * (0.4f + (currentCharges * 0.1f)));
                // The effects last 100 ticks of Regeneration II, 60 ticks of Resistance IV and 200
                // ticks of Fire Resistance, on top of 60 ticks of invulnerability.
                player.invulnerableTime = 60;
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 3));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0));
                Level level = player.level();
                // Passing a null player lets every nearby listener hear the sound, including the
                // saved player.
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                            player.getX(), player.getY() + 1, player.getZ(),
                            50, 0.5, 0.5, 0.5, 0.3);
                }
            }
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onPlayerHeal(LivingHealEvent event) {
            if (!(event.getEntity() instanceof Player player)) return;
            // Zero and negative heal amounts give no experience.
            if (event.getAmount() <= 0) return;
            ItemStack stack = EntityUtils.findEquippedCurio(player, ModItems.THE_GIFT_OF_CREATION.get());
            if (stack == null || stack.isEmpty()) return;
            TheGiftOfCreationItem relic = (TheGiftOfCreationItem) stack.getItem();
            // Each heal event with resonance enabled gives one experience, and this includes the
            // heals that curioTick makes through player.heal.
            if (relic.isRankModifierEnabled(player, stack, resonance, world)) {
                relic.addRelicExperience(player, stack, world, resonance, 1);
            }
        }
    }
}
