// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.component.Tool (see README: stubs/).
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public float getMiningSpeed(BlockState state) {
        for (Rule rule : rules) {
            if (rule.speed().isPresent() && rule.matches(state)) {
                return rule.speed().get();
            }
        }
        return defaultMiningSpeed;
    }

    public record Rule(HolderSet<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        public boolean matches(BlockState state) {
            Optional<TagKey<Block>> tag = blocks.unwrapKey();
            if (tag.isPresent()) return state.is(tag.get());
            return blocks.contains(BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock()));
        }
    }
}
