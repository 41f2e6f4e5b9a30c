// Stand-in for Minecraft's BlockAndTintGetter: the level view handed to model data lookups.
package net.minecraft.world.level;

public interface BlockAndTintGetter {
}
