/*
 * Serves as the mod's entry point and its shared incoming-damage hook. The constructor registers
 * items, recipes, the network payload listener, data components and the COMMON config on the mod
 * event bus. The nested subscriber runs at HIGHEST priority, even on canceled events. It first
 * passes the event to the Crime handler. Then it cancels damage for entities whose fissure data
 * holds an invulnerability entry, and turns soul damage into a lasting loss of max health. It then
 * passes the event to attacker-side relic handlers, and finally to a chain of victim-side handlers
 * for players.
 */
package com.ts.somerelics;

import com.mojang.logging.LogUtils;
import com.ts.somerelics.config.SomeRelicsConfig;
import com.ts.somerelics.core.ModDamageTypes;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;
import com.ts.somerelics.core.ModRecipes;
import com.ts.somerelics.item.BloodGrailItem;
import com.ts.somerelics.item.CrimeItem;
import com.ts.somerelics.item.PowerSawItem;
import com.ts.somerelics.item.ProtectionItem;
import com.ts.somerelics.item.ShieldOfTheCenturyItem;
import com.ts.somerelics.item.SparkItem;
import com.ts.somerelics.item.YinYangPendantItem;
import com.ts.somerelics.network.ModNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.slf4j.Logger;

@Mod(Somerelics.MOD_ID)
public class Somerelics {
    public static final String MOD_ID = "somerelics";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Somerelics(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.ITEMS.register(modEventBus);
        ModRecipes.register(modEventBus);
        modEventBus.addListener(ModNetwork::registerPayloads);
        ModDataComponents.REGISTRAR.register(modEventBus);
        ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.COMMON, SomeRelicsConfig.SPEC);
        LOGGER.info("Somerelics 物品與網路管線已掛載！");
    }

    @EventBusSubscriber
    public static class SomerelicsEvent {
        /**
         * One fixed id, so repeated soul damage accumulates into a single max-health modifier
         * instead of adding new ones.
         */
        private static final ResourceLocation SOUL_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("somerelics", "soul_damage_reduction");
        /**
         * Compound key in the entity's persistent data; if it holds the invul_ticks key, every
         * incoming damage event is canceled.
         */
        private static final String tag_fissure = "somerelics:fissure";
        private static final String tag_invulnerable = "invul_ticks";
        /**
         * Deals damage that ignores invulnerability frames and leaves no side effects: no fresh
         * frames, no hurt animation reset and no knockback. It does nothing for non-positive
         * amounts or dead entities.
         */
        public static void noTranslationDamage(LivingEntity entity, DamageSource source, float amount) {
            if (amount <= 0.0F || !entity.isAlive()) return;

            int oldInvuln = entity.invulnerableTime;
            int oldHurtTime = entity.hurtTime;
            Vec3 oldMotion = entity.getDeltaMovement();
            // Zeroing the frames lets hurt() land even right after another hit; the lines after it
            // restore the saved state, so this hit changes only health.
            entity.invulnerableTime = 0;
            entity.hurt(source, amount);
            entity.invulnerableTime = oldInvuln;
            entity.hurtTime = oldHurtTime;
            entity.setDeltaMovement(oldMotion);
            // Clears the impulse flag that knockback sets, so the restored motion is not treated
            // as a new push.
            entity.hasImpulse = false;

        }

        /**
         * receiveCanceled means the Crime handler and the soul-damage logic also run on events
         * that another listener already canceled; the check further down stops the rest.
         */
        @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.HIGHEST, receiveCanceled = true)
        public static void onLivingIncomingDamageHIGHEST(LivingIncomingDamageEvent event) {
            CrimeItem.CrimeEvent.onLivingIncomingDamage(event);
            LivingEntity livingEntity = event.getEntity();
            CompoundTag pTag = livingEntity.getPersistentData();
            if (pTag.contains(tag_fissure) && pTag.getCompound(tag_fissure).contains(tag_invulnerable)) {
                event.setCanceled(true);
                return;
            }
            if (event.getSource().is(ModDamageTypes.SOUL_DAMAGE)) {
                float damageAmount = event.getAmount();
                double currentMaxHealth = livingEntity.getMaxHealth();
                // Example: max health 20 and soul damage 20 kills outright and cancels the event,
                // so no normal damage is applied.
                if (damageAmount >= currentMaxHealth) {

                    livingEntity.kill();
                    event.setCanceled(true);
                    return;
                }
                AttributeInstance maxHealthAttr = livingEntity.getAttribute(Attributes.MAX_HEALTH);
                if (maxHealthAttr != null) {
                    // Example: max 20, amount 5 gives max 15, and the event goes on as normal 5
                    // damage. With amount 19.5, 20 - 19.5 < 1, so the reduction is capped at 19,
                    // max becomes 1 and the event is canceled.
                    double reduction = damageAmount;
                    // 至少留 1 格血
                    if (currentMaxHealth - reduction < 1.0) {
                        reduction = currentMaxHealth - 1.0;
                        event.setAmount(0.0F);
                        event.setCanceled(true);
                    }
                    // The reduction can be zero or less when max health is already at or below 1.
                    // For example, max 1 and amount 0.5 gives a reduction of 0, so nothing
                    // changes, but the event stays canceled.
                    if (reduction > 0) {
                        AttributeModifier existingModifier = maxHealthAttr.getModifier(SOUL_DAMAGE_ID);

                        // The stored amount is negative, so the new value grows the loss. For
                        // example, a previous -5 plus a reduction of 3 becomes -8. The old
                        // modifier is removed first because an id can hold only one modifier at a
                        // time.
                        double previousReduction = (existingModifier != null)
                                ? existingModifier.amount()
                                : 0.0;
                        maxHealthAttr.removeModifier(SOUL_DAMAGE_ID);
                        AttributeModifier newModifier = new AttributeModifier(
                                SOUL_DAMAGE_ID,
                                previousReduction - reduction, // 負向修飾值
                                AttributeModifier.Operation.ADD_VALUE
                        );
                        // A permanent modifier is saved with the entity, so the loss persists.
                        maxHealthAttr.addPermanentModifier(newModifier);

                        // Clamps current health to the lowered maximum.
                        if (livingEntity.getHealth() > livingEntity.getMaxHealth()) {
                            livingEntity.setHealth(livingEntity.getMaxHealth());
                        }
                    }
                }
            }
            if (event.isCanceled()) return;

            // Runs for any victim type whenever the direct attacker entity is a player.
            if (event.getSource().getEntity() instanceof Player) {
                SparkItem.SparkEvent.onPlayerAttack(event);
                PowerSawItem.PowerSawEvent.onPlayerAttack(event);
            }
            if (!(livingEntity instanceof Player)) return;
            // Each handler returns true to stop the chain, so this order sets precedence:
            // Protection first, then Grail, Yin-Yang and Shield.
            if (ProtectionItem.ProtectionEvents.onLivingIncomingDamageHIGHEST(event)) return;
            if (BloodGrailItem.GrailEvent.onLivingIncomingDamageHIGHEST(event)) return;
            if (YinYangPendantItem.YinYangEvents.onLivingIncomingDamageHIGHEST(event)) return;
            if (ShieldOfTheCenturyItem.ShieldEvent.onLivingIncomingDamageHIGHEST(event)) return;
        }
    }
}
