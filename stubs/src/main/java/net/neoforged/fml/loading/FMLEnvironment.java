// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment (see README: stubs/).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Defaults to CLIENT here; FML sets it at launch.
     */
    public static Dist dist = Dist.CLIENT;

    public static boolean production = false;

    private FMLEnvironment() {
    }
}
