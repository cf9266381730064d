/*
 * Holds resource keys for three mod damage types in the somerelics namespace. It also turns such a
 * key into a DamageSource for a given level.
 */
package com.ts.somerelics.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class ModDamageTypes {
    public static final ResourceKey<DamageType> SOUL_DAMAGE = key("soul_damage");
    public static final ResourceKey<DamageType> DELAYED_DAMAGE = key("delayed_damage");
    public static final ResourceKey<DamageType> DIVINITY_DELAYED_DAMAGE = key("divinity_delayed_damage");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("somerelics", name));
    }

    public static DamageSource getSource(Level level, ResourceKey<DamageType> type) {
        // Resolves the key through the level's damage type registry, so it throws if that type is
        // not registered there. The source it returns carries no attacker or direct entity.
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type));
    }
}
