// Stand-in for the Minecraft client: the one instance, made by the host with its resource manager and game pack.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public final GameRenderer gameRenderer = new GameRenderer();
    private Entity cameraEntity;
    private final ResourceManager resourceManager;
    private final VanillaPackResources vanillaPackResources;

    public Minecraft(ResourceManager resourceManager, VanillaPackResources vanillaPackResources) {
        this.resourceManager = resourceManager;
        this.vanillaPackResources = vanillaPackResources;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity cameraEntity) {
        this.cameraEntity = cameraEntity;
    }

    /**
     * Unlike the game, which also outlines players for a spectator holding the outline key, this
     * stub only reads the entity's glowing flag.
     */
    public boolean shouldEntityAppearGlowing(Entity entity) {
        return entity.isCurrentlyGlowing();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public VanillaPackResources getVanillaPackResources() {
        return vanillaPackResources;
    }
}
