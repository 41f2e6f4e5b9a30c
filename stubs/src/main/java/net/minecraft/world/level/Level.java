// Stand-in for Minecraft's Level: block states by position, air where none was set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private static final BlockState AIR = new BlockState(false);
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        // This only stores the state. The game also updates neighbours.
        blocks.put(pos, state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }
}
