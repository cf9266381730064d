// Stand-in for Minecraft 1.21.1's net.minecraft.tags.BlockTags (see README: stubs/).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> BEDS = create("beds");
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
