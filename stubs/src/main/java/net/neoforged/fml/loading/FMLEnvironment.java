// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment (see README: stubs/).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; set by StandInLoader.load. An integrated (single-player) run is CLIENT. */
    public static Dist dist = Dist.CLIENT;
    /** Not a development environment. */
    public static boolean production = false;

    private FMLEnvironment() {
    }
}
