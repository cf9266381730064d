// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relic_containers.AbilityReference (see README: stubs/).
package it.hurts.sskirillss.relics.api.relic_containers;

public record AbilityReference(String ability, StackReference stackReference, boolean synergy) {
    public boolean isSynergy() {
        return synergy;
    }
}
