// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.alchemy.Potion (see README: stubs/).
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public List<MobEffectInstance> getEffects() {
        return effects;
    }
}
