// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.BedPart (see README: stubs/).
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD("head"),
    FOOT("foot");

    private final String name;

    BedPart(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
