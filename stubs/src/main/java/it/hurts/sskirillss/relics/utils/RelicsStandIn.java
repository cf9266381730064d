// Stand-in entry points for what the Relics mod's key press and screens do (see README: stubs/).
package it.hurts.sskirillss.relics.utils;

import it.hurts.sskirillss.relics.api.relic_containers.AbilityReference;
import it.hurts.sskirillss.relics.api.relic_containers.RelicContainer;
import it.hurts.sskirillss.relics.api.relic_containers.StackReference;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationContext;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationPredicateType;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationStage;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import it.hurts.sskirillss.relics.api.relics.data.RelicData;
import it.hurts.sskirillss.relics.init.RelicsRelicContainers;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Casting and the Relics screen's setters. Not part of the real Relics API.
 */
public final class RelicsStandIn {
    private RelicsStandIn() {
    }

    /** Random source of stat rolls; tests may replace or reseed it. */
    public static Random RANDOM = new Random();

    /** Why the last {@link #cast} failed ("ok" when it ran). */
    public static String lastCastResult = "none";

    /**
     * What the player's ability key does: the relic must be in the activation's container
     * (CURIOS: worn; INVENTORY: carried), every VISIBILITY predicate must hold, the ability must
     * be usable ({@code canPlayerUse}) and off cooldown. CYCLE_MODE then moves to the next mode;
     * finally the item's {@code activateAbility(context)} runs with stage END.
     * Returns true when the ability was activated.
     */
    public static boolean cast(Player player, ItemStack stack, String ability) {
        if (player == null || stack == null || stack.isEmpty() || !(stack.getItem() instanceof RelicItem relic))
            return fail("not a relic");
        RelicData data = relic.getRelicData(player, stack);
        AbilityData abilityData = data == null ? null : data.getAbilitiesData().getAbilityData(ability);
        if (abilityData == null) return fail("unknown ability");
        AbilityTemplate template = abilityData.getTemplate();
        AbilityActivationTemplate activation = template.getActivation();
        if (template.isPassive() || activation == null) return fail("passive ability");
        RelicContainer container = activation.getContainer() != null ? activation.getContainer() : relic.getDefaultContainer();
        if (!container.contains(player, stack)) return fail("not in container " + container.getId());
        AbilityActivationContext context = new AbilityActivationContext(abilityData, player, stack, AbilityActivationStage.END);
        if (!activation.test(AbilityActivationPredicateType.VISIBILITY, context)) return fail("hidden by predicate");
        if (!abilityData.canPlayerUse(player)) return fail("locked");
        if (abilityData.isActivationOnCooldown()) return fail("on cooldown");
        if (activation.getType() == AbilityActivationType.CYCLE_MODE) abilityData.cycleMode();
        relic.activateAbility(context);
        lastCastResult = "ok";
        return true;
    }

    private static boolean fail(String why) {
        lastCastResult = why;
        return false;
    }

    /** The stack's relic data without an entity (null for a non-relic or empty stack). */
    public static RelicData getRelicData(ItemStack stack) {
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof RelicItem relic)) return null;
        return relic.getRelicData(null, stack);
    }

    /** Relics screen stand-in: sets the relic's level. */
    public static void setRelicLevel(ItemStack stack, int level) {
        RelicData data = getRelicData(stack);
        if (data != null) data.getLevelingData().setLevel(level);
    }

    /** Relics screen stand-in: sets an ability's level (clamped to its max). */
    public static void setAbilityLevel(ItemStack stack, String ability, int level) {
        RelicData data = getRelicData(stack);
        AbilityData abilityData = data == null ? null : data.getAbilitiesData().getAbilityData(ability);
        if (abilityData != null) abilityData.setLevel(level);
    }

    /** The active abilities the player could cast now: relics in the containers their activations name. */
    public static List<AbilityReference> gatherActiveAbilities(Player player) {
        List<AbilityReference> out = new ArrayList<>();
        for (RelicContainer container : List.of(RelicsRelicContainers.CURIOS.get(), RelicsRelicContainers.INVENTORY.get())) {
            List<ItemStack> stacks = container.gatherStacks(player);
            for (int i = 0; i < stacks.size(); i++) {
                ItemStack stack = stacks.get(i);
                if (!(stack.getItem() instanceof RelicItem relic)) continue;
                RelicData data = relic.getRelicData(player, stack);
                if (data == null) continue;
                for (AbilityData ability : data.getAbilitiesData().getAbilities().values()) {
                    AbilityActivationTemplate activation = ability.getTemplate().getActivation();
                    if (ability.getTemplate().isPassive() || activation == null) continue;
                    RelicContainer wanted = activation.getContainer() != null ? activation.getContainer() : relic.getDefaultContainer();
                    if (wanted != container) continue;
                    AbilityActivationContext context = new AbilityActivationContext(ability, player, stack, AbilityActivationStage.END);
                    if (!activation.test(AbilityActivationPredicateType.VISIBILITY, context)) continue;
                    out.add(new AbilityReference(ability.getId(), new StackReference(container, i)));
                }
            }
        }
        return out;
    }
}
