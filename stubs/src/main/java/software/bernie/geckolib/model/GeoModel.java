// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): model.GeoModel (see README: stubs/).
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * GeckoLib's GeoModel also declares an animation resource.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);
}
