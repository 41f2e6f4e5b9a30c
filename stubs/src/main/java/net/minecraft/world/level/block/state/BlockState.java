// Stand-in for Minecraft's BlockState: whether the block hides what is behind it (stone yes, air and glass no).
package net.minecraft.world.level.block.state;

public class BlockState {
    private final boolean canOcclude;

    public BlockState(boolean canOcclude) {
        this.canOcclude = canOcclude;
    }

    public boolean canOcclude() {
        return canOcclude;
    }
}
