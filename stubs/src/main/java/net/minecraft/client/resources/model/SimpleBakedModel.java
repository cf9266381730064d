// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.model.SimpleBakedModel: one flat quad per texture layer of the model's JSON, and the overrides it names (see README: stubs/).
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> quads = new ArrayList<>();
    private final TextureAtlasSprite particle;
    private final ItemOverrides overrides;

    private SimpleBakedModel(List<ResourceLocation> textures, ItemOverrides overrides) {
        this.overrides = overrides;
        for (ResourceLocation texture : textures) {
            quads.add(new BakedQuad(new TextureAtlasSprite(texture)));
        }
        particle = quads.get(0).getSprite();
    }

    static BakedModel bake(ModelResourceLocation location) {
        List<ResourceLocation> textures = new ArrayList<>();
        List<ItemOverrides.BakedOverride> overrides = new ArrayList<>();
        try (InputStream in = SimpleBakedModel.class.getClassLoader().getResourceAsStream(location.jsonPath())) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("textures")) {
                    json.getAsJsonObject("textures").entrySet().forEach(e -> textures.add(ResourceLocation.parse(e.getValue().getAsString())));
                }
                if (json.has("overrides")) {
                    json.getAsJsonArray("overrides").forEach(e -> {
                        JsonObject override = e.getAsJsonObject();
                        Map<ResourceLocation, Float> predicates = new LinkedHashMap<>();
                        override.getAsJsonObject("predicate").entrySet().forEach(p -> predicates.put(ResourceLocation.parse(p.getKey()), p.getValue().getAsFloat()));
                        BakedModel model = bake(ModelResourceLocation.standalone(ResourceLocation.parse(override.get("model").getAsString())));
                        overrides.add(new ItemOverrides.BakedOverride(predicates, model));
                    });
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (textures.isEmpty()) textures.add(ResourceLocation.withDefaultNamespace("missingno"));
        return new SimpleBakedModel(textures, new ItemOverrides(overrides));
    }

    /**
     * A non-null side always gives no quads here, unlike Minecraft, which returns that side's
     * culled faces.
     */
    @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) { return side == null ? quads : List.of(); }
    /**
     * These flags are fixed here, while Minecraft reads ambient occlusion, gui3d and block light
     * from the model.
     */
    @Override public boolean useAmbientOcclusion() { return true; }
    @Override public boolean isGui3d() { return false; }
    @Override public boolean usesBlockLight() { return false; }
    @Override public boolean isCustomRenderer() { return false; }
    @Override public TextureAtlasSprite getParticleIcon() { return particle; }
    /**
     * Always NO_TRANSFORMS here, while Minecraft returns the display transforms read from the
     * model JSON.
     */
    @Override public ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
    @Override public ItemOverrides getOverrides() { return overrides; }
}
