// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationContext (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities.activation;

import it.hurts.sskirillss.relics.api.relics.data.AbilityData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record AbilityActivationContext(AbilityData abilityData, Player player, ItemStack stack, AbilityActivationStage stage) {
}
