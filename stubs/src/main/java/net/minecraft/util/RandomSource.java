// Stand-in for Minecraft's RandomSource: a seeded source handed to model queries, which the stand-ins never draw from.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create(long seed) {
        return new RandomSource() {
        };
    }
}
