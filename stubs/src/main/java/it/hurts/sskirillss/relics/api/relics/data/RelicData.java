// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.RelicData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

import it.hurts.sskirillss.relics.api.relics.RelicTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import net.minecraft.world.item.ItemStack;

import java.lang.ref.WeakReference;
import java.util.Random;

public class RelicData {
    private final RelicTemplate template;
    private final LevelingData levelingData;
    private final AbilitiesData abilitiesData;
    private WeakReference<ItemStack> boundStack = new WeakReference<>(null);

    public RelicData(RelicTemplate template, Random random) {
        this.template = template;
        this.levelingData = new LevelingData(this);
        this.abilitiesData = new AbilitiesData(this, template.getAbilities(), random);
    }

    private RelicData(RelicData other) {
        this.template = other.template;
        this.levelingData = other.levelingData.copyFor(this);
        this.abilitiesData = other.abilitiesData.copyFor(this);
    }

    public RelicTemplate getTemplate() {
        return template;
    }

    public LevelingData getLevelingData() {
        return levelingData;
    }

    public AbilitiesData getAbilitiesData() {
        return abilitiesData;
    }

    public int calculateMaxLevel() {
        int sum = 0;
        for (AbilityTemplate ability : template.getAbilities().getAbilities().values())
            sum += ability.getInitialMaxLevel() * ability.getRequiredPoints();
        return sum;
    }

    public void tickCooldowns() {
        for (AbilityData data : abilitiesData.getAbilities().values())
            data.tickActivationCooldown();
    }

    public RelicData copy() {
        return new RelicData(this);
    }

    public ItemStack getBoundStack() {
        return boundStack.get();
    }

    public void bindTo(ItemStack stack) {
        this.boundStack = new WeakReference<>(stack);
    }

    @Override
    public String toString() {
        return "RelicData{level=" + levelingData.getLevel() + ", points=" + levelingData.getPoints()
                + ", experience=" + levelingData.getExperience() + ", abilities=" + abilitiesData.getAbilities().values() + "}";
    }
}
