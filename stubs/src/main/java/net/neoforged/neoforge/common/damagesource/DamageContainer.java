// Stand-in for NeoForge's net.neoforged.neoforge.common.damagesource.DamageContainer (see README: stubs/).
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    public enum Reduction {
        INVULNERABILITY,
        MOB_EFFECTS,
        ARMOR,
        ABSORPTION
    }

    private final DamageSource source;
    private float newDamage;
    private int invulnerabilityTicksAfterAttack = 20;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }

    public float applyReduction(Reduction type, float amount) {
        float applied = Math.max(0f, Math.min(amount, newDamage));
        newDamage -= applied;
        return applied;
    }

    public int getPostAttackInvulnerabilityTicks() {
        return invulnerabilityTicksAfterAttack;
    }
}
