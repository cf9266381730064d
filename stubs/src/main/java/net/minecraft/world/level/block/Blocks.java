// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks (see README: stubs/).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

import java.util.Map;

public class Blocks {
    public static final Block AIR = register("air", new Block(props().air().noCollission().sound(SoundType.EMPTY)));
    public static final Block STONE = register("stone", new Block(props().strength(1.5F, 6.0F)));

    public static final Block OAK_LOG = register("oak_log", log());
    public static final Block SPRUCE_LOG = register("spruce_log", log());
    public static final Block BIRCH_LOG = register("birch_log", log());
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", log());
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", log());
    public static final Block STRIPPED_BIRCH_LOG = register("stripped_birch_log", log());
    public static final Block RED_BED = register("red_bed", bed());

    /**
     * Minecraft keeps this stripping map in AxeItem, not in Blocks.
     */
    public static final Map<Block, Block> STRIPPABLES = Map.of(
            OAK_LOG, STRIPPED_OAK_LOG,
            SPRUCE_LOG, STRIPPED_SPRUCE_LOG,
            BIRCH_LOG, STRIPPED_BIRCH_LOG);

    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.of(); }

    private static BlockBehaviour.Properties wood() { return props().sound(SoundType.WOOD); }

    private static Block log() { return new RotatedPillarBlock(wood().strength(2.0F)); }

    private static Block bed() { return new BedBlock(props().sound(SoundType.WOOD).strength(0.2F).shapeHeight(0.5625)); }

    private static Block register(String name, Block block) {
        block.id = name;
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        // Tag membership is derived here from the sound type and the class. Minecraft loads block
        // tags from data files.
        if (block.getSoundType(block.defaultBlockState()) == SoundType.WOOD)
            BuiltInRegistries.BLOCK.addToTag(BlockTags.MINEABLE_WITH_AXE, block);
        if (block instanceof BedBlock) BuiltInRegistries.BLOCK.addToTag(BlockTags.BEDS, block);
        return block;
    }
}
