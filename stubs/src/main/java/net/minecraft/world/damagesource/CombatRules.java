// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.CombatRules (see README: stubs/).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class CombatRules {
    public static final float MAX_ARMOR = 20.0F;
    public static final float ARMOR_PROTECTION_DIVIDER = 25.0F;

    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float toughnessFactor = 2.0F + toughness / 4.0F;
        // Skips the game's step where the attacking weapon's enchantments change how much the
        // armor counts.
        float effectiveArmor = Math.max(armor * 0.2F, Math.min(armor - damage / toughnessFactor, MAX_ARMOR));
        return damage * (1.0F - effectiveArmor / ARMOR_PROTECTION_DIVIDER);
    }
}
