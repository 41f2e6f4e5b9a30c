// Stand-in for Minecraft's SpriteContents: a named sprite and the image it was made from.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceMetadata;

public class SpriteContents {
    private final ResourceLocation name;
    private final NativeImage originalImage;

    /**
     * Unlike the game, this ignores the frame size and the metadata.
     */
    public SpriteContents(ResourceLocation name, FrameSize frameSize, NativeImage originalImage, ResourceMetadata metadata) {
        this.name = name;
        this.originalImage = originalImage;
    }

    public NativeImage getOriginalImage() {
        return originalImage;
    }
}
