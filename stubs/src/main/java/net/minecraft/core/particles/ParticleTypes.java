// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.ParticleTypes (see README: stubs/).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType CRIT = simple("crit");
    public static final SimpleParticleType ENCHANT = simple("enchant");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType PORTAL = simple("portal");
    public static final SimpleParticleType REVERSE_PORTAL = simple("reverse_portal");
    public static final SimpleParticleType TOTEM_OF_UNDYING = simple("totem_of_undying");
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>() {});

    private static SimpleParticleType simple(String name) { return register(name, new SimpleParticleType()); }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}
