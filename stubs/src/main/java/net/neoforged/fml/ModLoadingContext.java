// Stand-in for FML's net.neoforged.fml.ModLoadingContext (see README: stubs/).
package net.neoforged.fml;

public class ModLoadingContext {
    /**
     * One instance for all threads; FML keeps one per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) {
            throw new IllegalStateException("No mod is being loaded (call StandInLoader.load first)");
        }
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
