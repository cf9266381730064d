// Stand-in for GeckoLib 4 (software.bernie.geckolib, 1.21.1): animatable.GeoItem (see README: stubs/).
package software.bernie.geckolib.animatable;

public interface GeoItem extends GeoAnimatable {
}
