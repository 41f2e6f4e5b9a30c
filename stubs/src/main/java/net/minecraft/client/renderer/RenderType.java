// Stand-in for Minecraft's RenderType: a render layer.
package net.minecraft.client.renderer;

public class RenderType {
}
