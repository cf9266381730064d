// Stand-in for Minecraft 1.21.1's net.minecraft.world.food.FoodData (see README: stubs/).
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class FoodData {
    private int foodLevel = FoodConstants.MAX_FOOD;
    private float saturationLevel = FoodConstants.START_SATURATION;
    private float exhaustionLevel;
    private int tickTimer;

    private void add(int food, float saturation) {
        foodLevel = Math.max(0, Math.min(food + foodLevel, FoodConstants.MAX_FOOD));
        saturationLevel = Math.max(0.0F, Math.min(saturation + saturationLevel, (float) foodLevel));
    }

    public void eat(int nutrition, float saturationModifier) {
        add(nutrition, FoodConstants.saturationByModifier(nutrition, saturationModifier));
    }

    public void eat(FoodProperties food) {
        add(food.nutrition(), food.saturation());
    }

    public void tick(Player player) {
        if (exhaustionLevel > FoodConstants.EXHAUSTION_DROP) {
            exhaustionLevel -= FoodConstants.EXHAUSTION_DROP;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                // Food drops here on every difficulty; Minecraft's FoodData skips this drop on
                // Peaceful.
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
        boolean hurt = player.getHealth() > 0.0F && player.getHealth() < player.getMaxHealth();
        boolean regen = player.level().getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION);
        if (regen && saturationLevel > 0.0F && hurt && foodLevel >= FoodConstants.MAX_FOOD) {
            tickTimer++;
            if (tickTimer >= FoodConstants.HEALTH_TICK_COUNT_SATURATED) {
                float f = Math.min(saturationLevel, FoodConstants.EXHAUSTION_HEAL);
                player.heal(f / FoodConstants.EXHAUSTION_HEAL);
                addExhaustion(f);
                tickTimer = 0;
            }
        } else if (regen && foodLevel >= FoodConstants.HEAL_LEVEL && hurt) {
            tickTimer++;
            if (tickTimer >= FoodConstants.HEALTH_TICK_COUNT) {
                player.heal(1.0F);
                addExhaustion(FoodConstants.EXHAUSTION_HEAL);
                tickTimer = 0;
            }
        } else if (foodLevel <= FoodConstants.STARVE_LEVEL) {
            tickTimer++;
            if (tickTimer >= FoodConstants.HEALTH_TICK_COUNT) {
                // The stub always starves down to 1 health, as Minecraft does on Normal; Minecraft
                // stops at 10 health on Easy and does not stop on Hard.
                if (player.getHealth() > 1.0F) {
                    player.hurt(player.damageSources().starve(), 1.0F);
                }
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public boolean needsFood() {
        return foodLevel < FoodConstants.MAX_FOOD;
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, FoodConstants.MAX_EXHAUSTION);
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }
}
