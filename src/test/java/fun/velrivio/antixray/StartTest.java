/*
 * Starts the mod the way the game would and checks the result. The list Boot.modsToml gives for
 * the [[mixins]] table's config key must hold only antixray.mixins.json. Each of four game classes
 * must have gained a method whose name contains "$antixray$". Building a Client over an empty
 * temporary game pack must make antixrayClient the mod class and register exactly one
 * resource-manager reload listener.
 */
package fun.velrivio.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.MixinEnvironment;

import standin.client.Client;
import standin.loader.Boot;

class StartTest {
    @Test
    void theLoaderWeavesEveryMixinAndConstructsTheMod(@TempDir Path gamePack) throws Exception {
        assertEquals(List.of("antixray.mixins.json"), Boot.modsToml("[[mixins]]", "config"));

        // audit() makes Mixin apply every configured mixin now, so the reflective check below also
        // sees target classes that nothing has loaded yet.
        MixinEnvironment.getCurrentEnvironment().audit();
        for (Class<?> target : List.of(FallbackResourceManager.class, GameRenderer.class, EntityRenderDispatcher.class, SpriteContents.class))
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("$antixray$")), target.getName());

        Client client = new Client(gamePack);
        assertEquals(antixrayClient.class, Client.modClass());
        assertEquals(1, client.reloadListeners.size());
        assertInstanceOf(ResourceManagerReloadListener.class, client.reloadListeners.get(0));
    }
}
