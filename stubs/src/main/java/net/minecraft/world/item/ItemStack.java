// Stand-in for Minecraft's ItemStack: an item handed to render type lookups.
package net.minecraft.world.item;

public class ItemStack {
}
