// Stand-in for Minecraft's EntityRenderDispatcher: drawing an entity asks the buffer source for a buffer, nothing more.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        buffer.getBuffer(new RenderType());
    }
}
