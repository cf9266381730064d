// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.LevelReader (see README: stubs/).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
}
