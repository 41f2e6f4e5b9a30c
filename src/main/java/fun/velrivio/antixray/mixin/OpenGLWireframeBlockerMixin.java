package fun.velrivio.antixray.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin enforcing the solid OpenGL polygon mode.
 */
@Mixin(GameRenderer.class)
public abstract class OpenGLWireframeBlockerMixin {

    /**
     * Prevents OpenGL from staying in Wireframe mode (GL_LINE).
     * Enforces solid polygon rendering at the start of every frame.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void antixray$enforceSolidPolygonMode(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        // GL state may only be touched on the render thread; this asserts that before making the
        // GL call.
        com.mojang.blaze3d.systems.RenderSystem.assertOnRenderThread();
        // Reset OpenGL Polygon Mode to Solid (GL_FILL)
        GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
    }
}
