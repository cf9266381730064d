// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationPredicateType (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities.activation;

public enum AbilityActivationPredicateType {
    VISIBILITY
}
