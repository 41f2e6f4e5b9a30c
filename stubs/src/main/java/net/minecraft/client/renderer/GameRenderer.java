// Stand-in for Minecraft's GameRenderer: owns the main camera; a frame of the stand-in draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
    }
}
