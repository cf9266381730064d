// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource (see README: stubs/).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
