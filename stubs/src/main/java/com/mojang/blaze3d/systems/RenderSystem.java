// Stand-in for the game's RenderSystem: knows which thread renders.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static Thread renderThread;

    /** Called by the host on the thread that owns the GL context. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static void assertOnRenderThread() {
        if (Thread.currentThread() != renderThread)
            throw new IllegalStateException("Rendersystem called from wrong thread");
    }
}
