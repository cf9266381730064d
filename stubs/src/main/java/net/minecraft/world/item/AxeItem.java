// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.AxeItem (see README: stubs/).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AxeItem extends Item {
    private final int enchantmentValue;

    public AxeItem(Properties properties, int enchantmentValue) {
        super(properties);
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int getEnchantmentValue() {
        return enchantmentValue;
    }

    /**
     * Gives null when nothing strips, where Minecraft's getStripped returns an Optional.
     */
    public static BlockState getStripped(BlockState state) {
        Block stripped = Blocks.STRIPPABLES.get(state.getBlock());
        if (stripped == null) return null;
        BlockState result = stripped.defaultBlockState();
        if (state.hasProperty(RotatedPillarBlock.AXIS) && result.hasProperty(RotatedPillarBlock.AXIS)) {
            result = result.setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
        }
        return result;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // Only stripping happens; Minecraft's axe also scrapes copper, removes wax and plays a
        // sound.
        BlockState stripped = getStripped(level.getBlockState(pos));
        if (stripped == null) return InteractionResult.PASS;
        level.setBlockAndUpdate(pos, stripped);
        ItemStack used = context.getItemInHand();
        if (player != null && level instanceof ServerLevel serverLevel) {
            used.hurtAndBreak(1, serverLevel, player, broken -> {
            });
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
