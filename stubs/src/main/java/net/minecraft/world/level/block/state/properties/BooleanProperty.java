// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.BooleanProperty (see README: stubs/).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    /**
     * Minecraft lists true first; here false comes first.
     */
    private static final List<Boolean> VALUES = List.of(false, true);

    protected BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }

    @Override public Collection<Boolean> getPossibleValues() { return VALUES; }
}
