// Stand-in for the game's PoseStack: the transform stack handed to renderers.
package com.mojang.blaze3d.vertex;

/**
 * Empty, unlike the game's transform stack.
 */
public class PoseStack {
}
