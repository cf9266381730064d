// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.AbilityRankModifierData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

public class AbilityRankModifierData {
    private final AbilityData ability;
    private final String id;
    private final int rank;

    AbilityRankModifierData(AbilityData ability, String id, int rank) {
        this.ability = ability;
        this.id = id;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public boolean isEnabled() {
        return ability.getLevel() >= rank;
    }
}
