/*
 * A wearable curio relic that records each damage type its wearer takes or deals, storing the ids
 * as a list component on the stack. CrimeEvent.onLivingIncomingDamage drives it: addRecordedType
 * records the hit's type, then the wearer's incoming damage is raised by the vulnerability stat.
 * When the ability is also in a non-disabled mode, the wearer's outgoing hit is cancelled and
 * dealt again as equal shares, one per recorded type. A thread-local flag set while those shares
 * are applied makes the nested damage events return at once, so they are neither recorded nor
 * split again.
 */
package com.ts.somerelics.item;

import com.ts.somerelics.Somerelics;
import com.ts.somerelics.core.ModDataComponents;
import com.ts.somerelics.core.ModItems;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilitiesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourceTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.ExperienceSourcesTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.init.RelicsScalingModels;
import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.LootTemplate;
import it.hurts.sskirillss.relics.items.relics.base.data.loot.misc.LootEntries;
import it.hurts.sskirillss.relics.utils.EntityUtils;
import it.hurts.sskirillss.relics.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class CrimeItem extends SomeRelicWearableItemBase {

    /**
     * Ability and stat identifiers. The template, the data lookups, the stat reads and the
     * experience calls must all use these same strings.
     */
    public static final String cholera = "cholera";
    public static final String vulnerability = "vulnerability";
    // Guards against re-entering the damage handler while split damage is being applied
    private static final ThreadLocal<Boolean> IS_SPLITTING_DAMAGE =
            ThreadLocal.withInitial(() -> false);

    /**
     * The stack starts with an empty recorded-types list, so the component is present from
     * creation.
     */
    public CrimeItem() {
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC)
                .component(ModDataComponents.CRIME_RECORDED_TYPES.get(), List.of()));
    }

    @Override
    public RelicTemplate constructDefaultRelicTemplate() {
        // Builds one ability with "enabled" and "disabled" modes that are cycled from the curios
        // container. It has one vulnerability stat, shown as a percentage: a stored 0.7 displays
        // as 70.0. Levels start at a cost of 300 and rise in steps of 100.
        return RelicTemplate.builder()
                .abilities(AbilitiesTemplate.builder()
                        .ability(AbilityTemplate.builder(cholera)
                                .initialMaxLevel(5)
                                .modes("enabled", "disabled")
                                .activation(AbilityActivationTemplate.builder(AbilityActivationType.CYCLE_MODE)
                                        .container(RelicsRelicContainers.CURIOS.get())
                                        .build())
                                .stat(AbilityStatTemplate.builder(vulnerability)
                                        .initialValue(0.7, 0.55)
                                        .targetValue(RelicsScalingModels.ADDITIVE.get(), 0.3)
                                        .formatValue(value -> MathUtils.round(value * 100, 1))
                                        .build())
                                .experienceSources(ExperienceSourcesTemplate.builder()
                                        .source(ExperienceSourceTemplate.builder("recording").build())
                                        .source(ExperienceSourceTemplate.builder("inflicting").build())
                                        .build())
                                .build())
                        .build())
                .leveling(LevelingTemplate.builder()
                        .initialCost(300D)
                        .step(100D)
                        .build())
                .loot(LootTemplate.builder()
                        .entry(LootEntries.THE_END)
                        .build())
                .build();
    }

    public static ItemStack findCrime(LivingEntity entity) {
        return findItem(entity, ModItems.CRIME.get());
    }

    /**
     * Returns false for an empty stack, for missing ability data, or when the mode is "disabled".
     * A null entity skips the canPlayerUse check. In the damage handler this gates only the
     * splitting, not the vulnerability.
     */
    public boolean isAbilityTicking(LivingEntity entity, ItemStack stack, String id) {
        if (stack.isEmpty()) return false;

        AbilityData abilityData = getAbilityData(entity, stack, id);

        return abilityData != null
                && !"disabled".equals(abilityData.getMode())
                && (entity == null || abilityData.canPlayerUse(entity));
    }

    /**
     * Copies the stored list into a new set, so changing the result does not touch the stack. The
     * set has no order.
     */
    public static Set<String> getRecordedTypes(ItemStack stack) {
        return new HashSet<>(stack.getOrDefault(ModDataComponents.CRIME_RECORDED_TYPES.get(), List.of()));
    }

    /**
     * Ignores null, empty or already recorded ids, so each distinct type earns the 5 "recording"
     * experience only once. The new list is stored as an immutable copy. The stack is then placed
     * back into the slot of the first Crime curio found in the player's curios.
     */
    public static void addRecordedType(Player player, ItemStack stack, String typeId, CrimeItem relic) {
        if (typeId == null || typeId.isEmpty()) return;

        List<String> current = stack.getOrDefault(ModDataComponents.CRIME_RECORDED_TYPES.get(), List.of());
        if (current.contains(typeId)) return;

        List<String> updated = new ArrayList<>(current);
        updated.add(typeId);
        stack.set(ModDataComponents.CRIME_RECORDED_TYPES.get(), List.copyOf(updated));

        relic.addRelicExperience(player, stack, cholera, "recording", 5);


        CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
            inv.findFirstCurio(ModItems.CRIME.get()).ifPresent(slotResult -> {

                ICurioStacksHandler handler = inv.getCurios().get(slotResult.slotContext().identifier());
                if (handler != null) {

                    handler.getStacks().setStackInSlot(slotResult.slotContext().index(), stack);
                }
            });
        });
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // The number of distinct damage type ids recorded on this stack.
        int count = getRecordedTypes(stack).size();
        tooltipComponents.add(Component.translatable("tooltip.somerelics.crime.recorded_count", count)
                .withStyle(ChatFormatting.DARK_RED));
    }

    public static class CrimeEvent {

        public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {

            // True only while this handler is dealing split damage. Events raised by those hits
            // stop here.
            if (IS_SPLITTING_DAMAGE.get()) return;

            DamageSource source = event.getSource();
            // The id is the registry key's location string, such as "minecraft:fall". It is null
            // when the type has no key, and then nothing is recorded for this hit.
            String crimeTypeId = source.typeHolder().unwrapKey()
                    .map(key -> key.location().toString())
                    .orElse(null);

            // If the wearer is hit, the type is recorded and, once the ability is unlocked, the
            // damage is multiplied whatever the mode. For example, 10 damage with vulnerability
            // 0.7 becomes 17.
            if (event.getEntity() instanceof Player defender) {
                ItemStack crimeStack = EntityUtils.findEquippedCurio(defender, ModItems.CRIME.get());
                if (crimeStack != null && !crimeStack.isEmpty()) {
                    CrimeItem relic = (CrimeItem) crimeStack.getItem();

                    if (crimeTypeId != null) {
                        addRecordedType(defender, crimeStack, crimeTypeId, relic);
                    }

                    if (relic.isAbilityUnlocked(defender, crimeStack, cholera)) {

                        double vulnerability = relic.getStatValue(defender, crimeStack, cholera, CrimeItem.vulnerability);
                        event.setAmount(event.getAmount() * (1.0F + (float) vulnerability));
                    }
                }
            }

            // This branch runs after the defender branch, so in a hit between two wearers the
            // defender's vulnerability is applied before the amount is read here for splitting.
            if (source.getEntity() instanceof Player attacker) {
                ItemStack crimeStack = EntityUtils.findEquippedCurio(attacker, ModItems.CRIME.get());
                if (crimeStack != null && !crimeStack.isEmpty()) {
                    CrimeItem relic = (CrimeItem) crimeStack.getItem();

                    if (crimeTypeId != null) {
                        addRecordedType(attacker, crimeStack, crimeTypeId, relic);
                    }

                    if (relic.isAbilityUnlocked(attacker, crimeStack, cholera)) {

                        // These returns leave the whole handler. That only works because the
                        // attacker branch is the last step.
                        if (!relic.isAbilityTicking(attacker, crimeStack, cholera)) return;

                        Set<String> recordedTypes = getRecordedTypes(crimeStack);
                        if (recordedTypes.isEmpty()) return;

                        var victim = event.getEntity();
                        var level = attacker.level();

                        // For example, 10 damage over 4 types gives 2.5 per type. 2 damage over 4
                        // types gives 0.5, which is raised to 1, so the shares (4 in total) can
                        // add up to more than the original hit.
                        float dividedDamage = event.getAmount() / recordedTypes.size();
                        dividedDamage = Math.max(1.0F, dividedDamage);

                        // The original hit is cancelled, so only the per-type hits below reach the
                        // victim.
                        event.setCanceled(true);

                        // The flag is set before any nested damage, and the finally block clears
                        // it even if applying damage throws.
                        IS_SPLITTING_DAMAGE.set(true);
                        try {

                            var damageTypeRegistry = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE);

                            for (String typeIdStr : recordedTypes) {

                                // Once the victim is dead or dying, the remaining shares are
                                // dropped.
                                if (victim.isDeadOrDying()) break;

                                // Ids that cannot be parsed, or that are not in the damage type
                                // registry, are skipped, and their share is not dealt.
                                ResourceLocation typeLoc = ResourceLocation.tryParse(typeIdStr);
                                if (typeLoc == null) continue;

                                Optional<Holder.Reference<DamageType>> typeHolder =
                                        damageTypeRegistry.get(ResourceKey.create(Registries.DAMAGE_TYPE, typeLoc));
                                if (typeHolder.isPresent()) {
                                    Holder<DamageType> holder = typeHolder.get();

                                    // The attacker is the source entity, so each nested event
                                    // would reach the attacker branch again if the flag were not
                                    // set.
                                    DamageSource newSource = new DamageSource(holder, attacker);

                                    Somerelics.SomerelicsEvent.noTranslationDamage(victim, newSource, dividedDamage);


                                }
                            }
                            // Grants 1 "inflicting" experience per split hit. It is granted even
                            // if the loop stopped early or no type resolved.
                            relic.addRelicExperience(attacker, crimeStack, cholera, "inflicting", 1);
                        } finally {
                            IS_SPLITTING_DAMAGE.set(false);
                        }
                    }
                }
            }
        }
    }
}
