// Stand-in entry points for what the Relics mod's key press and screens do (see README: stubs/).
package it.hurts.sskirillss.relics.utils;

import it.hurts.sskirillss.relics.api.relic_containers.RelicContainer;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationContext;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationPredicateType;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationStage;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType;
import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import it.hurts.sskirillss.relics.api.relics.data.RelicData;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.Random;

public final class RelicsStandIn {
    private RelicsStandIn() {
    }

    public static Random RANDOM = new Random();

    public static String lastCastResult = "none";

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

    public static RelicData getRelicData(ItemStack stack) {
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof RelicItem relic)) return null;
        return relic.getRelicData(null, stack);
    }

    public static void setRelicLevel(ItemStack stack, int level) {
        RelicData data = getRelicData(stack);
        if (data != null) data.getLevelingData().setLevel(level);
    }

    public static void setAbilityLevel(ItemStack stack, String ability, int level) {
        RelicData data = getRelicData(stack);
        AbilityData abilityData = data == null ? null : data.getAbilitiesData().getAbilityData(ability);
        if (abilityData != null) abilityData.setLevel(level);
    }
}
