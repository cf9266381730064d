// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource (see README: stubs/).
package net.minecraft.client.renderer;

/** Vertex buffers to draw into; the stand-in draws no geometry, so it has no members. */
public interface MultiBufferSource {
}
