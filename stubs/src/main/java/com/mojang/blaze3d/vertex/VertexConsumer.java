// Stand-in for the game's VertexConsumer: the buffer that a renderer writes vertices into.
package com.mojang.blaze3d.vertex;

/**
 * Declares no methods, unlike the game's.
 */
public interface VertexConsumer {
}
