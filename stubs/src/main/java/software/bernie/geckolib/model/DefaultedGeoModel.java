// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): model.DefaultedGeoModel (see README: stubs/).
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation modelPath;
    private final ResourceLocation texturePath;

    public DefaultedGeoModel(ResourceLocation assetSubpath) {
        String ns = assetSubpath.getNamespace();
        String path = assetSubpath.getPath();
        this.modelPath = ResourceLocation.fromNamespaceAndPath(ns, "geo/" + subtype() + "/" + path + ".geo.json");
        this.texturePath = ResourceLocation.fromNamespaceAndPath(ns, "textures/" + subtype() + "/" + path + ".png");
    }

    protected abstract String subtype();

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return modelPath;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texturePath;
    }
}
