package fun.velrivio.antixray.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to intercept and dynamically cull remote player entity renders
 * if their model is obscured behind solid blocks.
 */
@Mixin(net.minecraft.client.renderer.entity.EntityRenderDispatcher.class)
public abstract class PlayerOcclusionRenderMixin {

    @Inject(
            method = "render",
            at = @At("HEAD"),
            cancellable = true
    )
    private <E extends net.minecraft.world.entity.Entity> void antixray$cullOccludedPlayers(
            E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
            int packedLight, CallbackInfo ci) {

        // Only players are considered; all other entities always render normally.
        if (!(entity instanceof net.minecraft.world.entity.player.Player targetPlayer)) {
            return;
        }

        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // The local player and the current camera entity are never culled, so the own view and
        // spectated entity stay visible.
        if (targetPlayer == mc.player || targetPlayer == mc.getCameraEntity()) {
            return;
        }

        // Allow full visibility if the player is glowing
        if (mc.shouldEntityAppearGlowing(targetPlayer) ||
            targetPlayer.isCurrentlyGlowing() ||
            targetPlayer.hasEffect(net.minecraft.world.effect.MobEffects.GLOWING) ||
            targetPlayer.hasGlowingTag()) {
            return;
        }

        net.minecraft.client.Camera camera = mc.gameRenderer.getMainCamera();
        if (camera == null) return;
        net.minecraft.world.phys.Vec3 camPos = camera.getPosition();

        // Falls back to the local player when there is no camera entity; if both are null the next
        // line would throw.
        net.minecraft.world.entity.Entity cameraEntity = mc.getCameraEntity() != null ? mc.getCameraEntity() : mc.player;
        // Allow full visibility for close-range players within a 5-block radius (squared distance of 25.0)
        if (cameraEntity.position().distanceToSqr(targetPlayer.position()) < 25.0) {
            return;
        }

        // Raycasting starts from the camera position, not from the entity's eyes, so third-person
        // views use the detached camera.
        boolean visible = fun.velrivio.antixray.util.RaycastTracker.isTargetVisible(
                targetPlayer.level(),
                camPos,
                cameraEntity.position(),
                targetPlayer,
                targetPlayer.position()
        );

        // Cancelling at HEAD skips the whole dispatcher render for this player, including name tag
        // and shadow.
        if (!visible) {
            // Skip rendering the entire player model entity if occluded by solid blocks
            ci.cancel();
        }
    }
}
