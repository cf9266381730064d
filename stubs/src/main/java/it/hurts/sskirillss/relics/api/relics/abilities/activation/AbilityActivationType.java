// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities.activation;

public enum AbilityActivationType {
    INSTANTANEOUS,

    CYCLE_MODE
}
