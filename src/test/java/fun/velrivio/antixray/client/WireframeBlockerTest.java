package fun.velrivio.antixray.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.GameRenderer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

/**
 * Runs one frame of GameRenderer on a real OpenGL context after switching polygon mode to lines.
 * It expects both the front and back modes to be back at fill afterwards.
 */
class WireframeBlockerTest {
    @Test
    void eachFrameStartsInFillModeOnARealGlContext() {
        assertTrue(GLFW.glfwInit(), "GLFW needs an X server: run the tests under xvfb-run");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        // A hidden 16 by 16 window is enough to own a context.
        long window = GLFW.glfwCreateWindow(16, 16, "antixray", 0, 0);
        try {
            // Every GL call stays on this thread, which holds the context and is the render thread.
            GLFW.glfwMakeContextCurrent(window);
            GL.createCapabilities();
            RenderSystem.initRenderThread();
            GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);

            new GameRenderer().render(null, true);

            // GL_POLYGON_MODE returns two values, front then back.
            int[] mode = new int[2];
            GL11.glGetIntegerv(GL11.GL_POLYGON_MODE, mode);
            assertArrayEquals(new int[] {GL11.GL_FILL, GL11.GL_FILL}, mode);
        } finally {
            // Released in finally so that a failed assertion does not leave GLFW running.
            GLFW.glfwDestroyWindow(window);
            GLFW.glfwTerminate();
        }
    }
}
