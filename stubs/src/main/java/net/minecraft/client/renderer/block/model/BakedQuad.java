// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.block.model.BakedQuad (see README: stubs/).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class BakedQuad {
    protected final TextureAtlasSprite sprite;

    /**
     * Holds only a sprite; Minecraft's quads also carry vertex data.
     */
    public BakedQuad(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
