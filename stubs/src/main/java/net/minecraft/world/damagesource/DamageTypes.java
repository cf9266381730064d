// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageTypes (see README: stubs/).
package net.minecraft.world.damagesource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> FIREBALL = key("fireball");
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> THORNS = key("thorns");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> BAD_RESPAWN_POINT = key("bad_respawn_point");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    Map<String, Set<String>> VANILLA_TAGS = Collections.unmodifiableMap(new LinkedHashMap<>() {{
        put("is_fire", Set.of("on_fire", "unattributed_fireball", "fireball"));
        put("bypasses_armor", Set.of("on_fire", "generic", "wither", "starve", "magic", "indirect_magic", "generic_kill"));
        put("bypasses_shield", Set.of("on_fire", "generic", "wither", "starve", "magic", "indirect_magic", "generic_kill"));
        put("bypasses_invulnerability", Set.of("generic_kill"));
        put("bypasses_cooldown", Set.of());
        put("bypasses_effects", Set.of("starve"));
        put("bypasses_resistance", Set.of("generic_kill"));
        put("bypasses_enchantments", Set.of());
        put("is_projectile", Set.of("arrow", "mob_projectile", "unattributed_fireball", "fireball"));
        put("is_explosion", Set.of("explosion", "player_explosion", "bad_respawn_point"));
        put("is_fall", Set.of());
        put("is_drowning", Set.of());
        put("is_freezing", Set.of());
        put("is_lightning", Set.of());
        put("no_impact", Set.of());
        put("no_knockback", Set.of("explosion", "player_explosion", "bad_respawn_point", "on_fire", "starve", "generic", "magic", "wither", "generic_kill"));
        put("witch_resistant_to", Set.of("magic", "indirect_magic", "thorns"));
        put("damages_helmet", Set.of());
        put("is_player_attack", Set.of("player_attack"));
    }});

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> register) {
        register.accept(ON_FIRE, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
        register.accept(STARVE, new DamageType("starve", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
        register.accept(GENERIC, new DamageType("generic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
        register.accept(MAGIC, new DamageType("magic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
        register.accept(WITHER, new DamageType("wither", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
        register.accept(MOB_ATTACK, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(MOB_ATTACK_NO_AGGRO, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(PLAYER_ATTACK, new DamageType("player", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(ARROW, new DamageType("arrow", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(MOB_PROJECTILE, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(FIREBALL, new DamageType("fireball", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(UNATTRIBUTED_FIREBALL, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(INDIRECT_MAGIC, new DamageType("indirectMagic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
        register.accept(THORNS, new DamageType("thorns", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        register.accept(EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F));
        register.accept(PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F));
        register.accept(BAD_RESPAWN_POINT, new DamageType("badRespawnPoint", DamageScaling.ALWAYS, 0.1F));
        register.accept(GENERIC_KILL, new DamageType("genericKill", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F));
    }

    static DamageType vanillaDefinition(ResourceKey<DamageType> key) {
        DamageType[] found = new DamageType[1];
        bootstrap((k, t) -> { if (k.equals(key)) found[0] = t; });
        return found[0];
    }

    static boolean inVanillaTag(ResourceLocation type, ResourceLocation tag) {
        if (!"minecraft".equals(type.getNamespace()) || !"minecraft".equals(tag.getNamespace())) return false;
        Set<String> members = VANILLA_TAGS.get(tag.getPath());
        return members != null && members.contains(type.getPath());
    }
}
