// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationType (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities.activation;

public enum AbilityActivationType {
    /** A single key press runs the ability. */
    INSTANTANEOUS,
    /** A key press moves the ability to its next mode, then runs it. */
    CYCLE_MODE
}
