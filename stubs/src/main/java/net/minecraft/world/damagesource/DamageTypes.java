// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageTypes (see README: stubs/).
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> STARVE = key("starve");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    /**
     * Lists only the types keyed in this interface; the game reads these tags from data files,
     * where they also hold many other types.
     */
    Map<String, Set<String>> VANILLA_TAGS = Map.of(
            "is_fire", Set.of("on_fire"),
            "bypasses_armor", Set.of("on_fire", "generic", "wither", "starve", "magic", "generic_kill"),
            "bypasses_invulnerability", Set.of("generic_kill"),
            "bypasses_effects", Set.of("starve"),
            "bypasses_resistance", Set.of("generic_kill"),
            "no_knockback", Set.of("explosion", "player_explosion", "on_fire", "starve", "generic", "magic", "wither", "generic_kill"));

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    /**
     * Each type here has only a message id and exhaustion; the game's DamageType also carries
     * scaling, effects and a death-message type.
     */
    static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> register) {
        register.accept(ON_FIRE, new DamageType("onFire", 0.0F));
        register.accept(STARVE, new DamageType("starve", 0.0F));
        register.accept(GENERIC, new DamageType("generic", 0.0F));
        register.accept(MAGIC, new DamageType("magic", 0.0F));
        register.accept(WITHER, new DamageType("wither", 0.0F));
        register.accept(MOB_ATTACK, new DamageType("mob", 0.1F));
        register.accept(PLAYER_ATTACK, new DamageType("player", 0.1F));
        register.accept(ARROW, new DamageType("arrow", 0.1F));
        register.accept(MOB_PROJECTILE, new DamageType("mob", 0.1F));
        register.accept(EXPLOSION, new DamageType("explosion", 0.1F));
        register.accept(PLAYER_EXPLOSION, new DamageType("explosion.player", 0.1F));
        register.accept(GENERIC_KILL, new DamageType("genericKill", 0.0F));
    }

    static boolean inVanillaTag(ResourceLocation type, ResourceLocation tag) {
        if (!"minecraft".equals(type.getNamespace()) || !"minecraft".equals(tag.getNamespace())) return false;
        Set<String> members = VANILLA_TAGS.get(tag.getPath());
        return members != null && members.contains(type.getPath());
    }
}
