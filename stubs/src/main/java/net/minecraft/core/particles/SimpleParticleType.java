// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.SimpleParticleType (see README: stubs/).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
