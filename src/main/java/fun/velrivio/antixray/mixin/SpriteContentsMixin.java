/*
 * After each SpriteContents finishes construction, hands its name and the sprite itself to
 * TextureSanitizer.sanitizeSprite, once per sprite.
 */
package fun.velrivio.antixray.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Mixin to sanitize loaded textures upon construction.
 */
@Mixin(net.minecraft.client.renderer.texture.SpriteContents.class)
public abstract class SpriteContentsMixin {

    /**
     * Shadow of the target's final name field, read by the handler below instead of its own name
     * parameter.
     */
    @org.spongepowered.asm.mixin.Shadow
    @org.spongepowered.asm.mixin.Final
    private net.minecraft.resources.ResourceLocation name;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void antixray$onInit(net.minecraft.resources.ResourceLocation name, net.minecraft.client.resources.metadata.animation.FrameSize frameSize, com.mojang.blaze3d.platform.NativeImage originalImage, net.minecraft.server.packs.resources.ResourceMetadata metadata, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The cast through Object is needed because this mixin class is not a SpriteContents
        // subtype at compile time.
        fun.velrivio.antixray.client.TextureSanitizer.sanitizeSprite(this.name, (net.minecraft.client.renderer.texture.SpriteContents) (Object) this);
    }
}
