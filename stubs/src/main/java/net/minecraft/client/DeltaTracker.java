// Stand-in for Minecraft's DeltaTracker: the frame timing handed to GameRenderer.render.
package net.minecraft.client;

/**
 * Declares no methods, unlike the game's.
 */
public interface DeltaTracker {
}
