// Stand-in for Minecraft's Holder: a reference to a registered value, such as an effect.
package net.minecraft.core;

public interface Holder<T> {
}
