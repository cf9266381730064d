// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.AbilityData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

import it.hurts.sskirillss.relics.api.relics.abilities.AbilityTemplate;
import it.hurts.sskirillss.relics.api.relics.abilities.stats.AbilityStatTemplate;
import net.minecraft.world.entity.LivingEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AbilityData {
    private final RelicData relic;
    private final AbilityTemplate template;
    private int level;
    private String mode;
    private int activationCooldown;
    private final Map<String, AbilityStatData> stats = new LinkedHashMap<>();
    private final Map<String, AbilityRankModifierData> rankModifiers = new LinkedHashMap<>();

    AbilityData(RelicData relic, AbilityTemplate template, Random random) {
        this.relic = relic;
        this.template = template;
        List<String> modes = template.getModes();
        this.mode = modes.isEmpty() ? null : modes.get(0);
        for (AbilityStatTemplate stat : template.getStats().values())
            stats.put(stat.getId(), new AbilityStatData(this, stat, stat.rollInitialValue(random)));
        for (Map.Entry<String, Integer> e : template.getRankModifiers().entrySet())
            rankModifiers.put(e.getKey(), new AbilityRankModifierData(this, e.getKey(), e.getValue()));
    }

    private AbilityData(RelicData relic, AbilityData other) {
        this.relic = relic;
        this.template = other.template;
        this.level = other.level;
        this.mode = other.mode;
        this.activationCooldown = other.activationCooldown;
        for (AbilityStatData s : other.stats.values())
            stats.put(s.getId(), new AbilityStatData(this, s.getTemplate(), s.getInitialValue()));
        for (AbilityRankModifierData r : other.rankModifiers.values())
            rankModifiers.put(r.getId(), new AbilityRankModifierData(this, r.getId(), r.getRank()));
    }

    AbilityData copyFor(RelicData owner) {
        return new AbilityData(owner, this);
    }

    public String getId() {
        return template.getId();
    }

    public AbilityTemplate getTemplate() {
        return template;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(level, getMaxLevel()));
    }

    public int getMaxLevel() {
        return template.getInitialMaxLevel();
    }

    public boolean canPlayerUse(LivingEntity entity) {
        return relic.getLevelingData().getLevel() >= template.getRequiredLevel();
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        if (template.getModes().contains(mode)) this.mode = mode;
    }

    public String cycleMode() {
        List<String> modes = template.getModes();
        if (modes.isEmpty()) return mode;
        int i = modes.indexOf(mode);
        mode = modes.get((i + 1) % modes.size());
        return mode;
    }

    public int getActivationCooldown() {
        return activationCooldown;
    }

    public void setActivationCooldown(int ticks) {
        this.activationCooldown = Math.max(0, ticks);
    }

    public boolean isActivationOnCooldown() {
        return activationCooldown > 0;
    }

    public void tickActivationCooldown() {
        if (activationCooldown > 0) activationCooldown--;
    }

    public AbilityStatData getStatData(String stat) {
        return stats.get(stat);
    }

    public AbilityRankModifierData getRankModifierData(String rankModifier) {
        return rankModifiers.get(rankModifier);
    }

    @Override
    public String toString() {
        return getId() + "{level=" + level + ", mode=" + mode + ", cooldown=" + activationCooldown + "}";
    }
}
