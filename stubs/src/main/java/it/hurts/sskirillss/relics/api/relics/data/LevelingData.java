// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.data.LevelingData (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.data;

import it.hurts.sskirillss.relics.items.relics.base.data.leveling.LevelingTemplate;

public class LevelingData {
    private final RelicData relic;
    private int level;
    private int points;
    private double experience;

    LevelingData(RelicData relic) {
        this.relic = relic;
    }

    LevelingData copyFor(RelicData owner) {
        LevelingData copy = new LevelingData(owner);
        copy.level = level;
        copy.points = points;
        copy.experience = experience;
        return copy;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, level);
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = Math.max(0, points);
    }

    public double getExperience() {
        return experience;
    }

    public void setExperience(double experience) {
        this.experience = Math.max(0.0, experience);
    }

    public int getMaxLevel() {
        return relic.calculateMaxLevel();
    }

    public double getCost(int level) {
        LevelingTemplate leveling = relic.getTemplate().getLeveling();
        return leveling.getCost(level);
    }

    public void addExperience(String ability, String source, int amount) {
        addExperience(amount);
    }

    public void addExperience(double amount) {
        if (amount <= 0) return;
        int max = getMaxLevel();
        if (level >= max) return;
        experience += amount;
        while (level < max) {
            double cost = Math.max(0.0, getCost(level));
            if (experience < cost) break;
            experience -= cost;
            level++;
            points++;
        }
        if (level >= max) experience = 0.0;
    }
}
