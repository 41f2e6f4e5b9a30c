package fun.velrivio.antixray.client;

import static fun.velrivio.antixray.client.TestPacks.png;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.client.Client;

/**
 * Checks how block sprites are painted as they are built. Where the game pack's texture of that
 * name is fully opaque, pixels with alpha under 250 become opaque black. Pixels are kept where the
 * game texture has see-through pixels, or where the sprite is not under block/. A block sprite
 * with no game texture is painted. The game texture's state is read again after a resource reload.
 */
class TextureSanitizerTest {
    private static final int BLACK = 0xFF000000;
    // Grey pixels read the same as ARGB and as ABGR; alpha 0, 249, 250 and 255.
    private static final int[] SEE_THROUGH = {0x00808080, 0xF9808080, 0xFA808080, 0xFF808080};
    /**
     * Alpha 0 and 249 become black while 250 and 255 are kept, so the cut lies at 250.
     */
    private static final int[] PAINTED = {BLACK, BLACK, 0xFA808080, 0xFF808080};
    private static final int OPAQUE = 0xFF808080;

    @TempDir
    Path dir;

    private static int[] pixels(SpriteContents sprite) {
        NativeImage image = sprite.getOriginalImage();
        int[] pixels = new int[image.getWidth()];
        for (int x = 0; x < pixels.length; x++)
            pixels[x] = image.getPixelRGBA(x, 0);
        return pixels;
    }

    /** A sprite made as the game makes it, from the pack's PNG file. */
    private SpriteContents sprite(String name, Path pack, String file) throws IOException {
        try (var in = Files.newInputStream(TestPacks.file(pack, file))) {
            NativeImage image = NativeImage.read(in);
            // One frame as wide as the strip; any painting shows up in the contents built here.
            return new SpriteContents(ResourceLocation.fromNamespaceAndPath("minecraft", name), new FrameSize(image.getWidth(), 1), image, null);
        }
    }

    @Test
    void seeThroughPixelsOfOpaqueBlockTexturesArePaintedBlack() throws Exception {
        Path vanilla = dir.resolve("vanilla"), xray = dir.resolve("xray");
        png(vanilla, "textures/block/granite.png", OPAQUE, OPAQUE, OPAQUE, OPAQUE);
        png(vanilla, "textures/block/dandelion.png", SEE_THROUGH);
        png(xray, "textures/block/granite.png", SEE_THROUGH);
        png(xray, "textures/block/dandelion.png", SEE_THROUGH);
        Client client = new Client(vanilla);
        // The x-ray pack is pushed after the game pack, so it supplies both textures, each of them
        // see-through.
        client.resourceManager.push("file/xray", xray);

        List<Client.Sprite> sprites = client.loadResources();

        // Index 0 is the dandelion and index 1 the granite; the dandelion is kept as it is because
        // the game's own dandelion is see-through.
        assertArrayEquals(SEE_THROUGH, pixels(sprites.get(0).contents()), "dandelion");
        assertArrayEquals(PAINTED, pixels(sprites.get(1).contents()), "granite");
    }

    @Test
    void spritesOutsideBlockAndMissingGameTexturesFollowTheirRules() throws Exception {
        // The game pack here holds no block textures.
        new Client(dir);
        png(dir, "textures/item/apple.png", SEE_THROUGH);
        assertArrayEquals(SEE_THROUGH, pixels(sprite("item/apple", dir, "textures/item/apple.png")));
        // The same image, named block/unknown_glass, has no texture in the game pack, so it is
        // painted.
        assertArrayEquals(PAINTED, pixels(sprite("block/unknown_glass", dir, "textures/item/apple.png")));
    }

    @Test
    void afterAResourceReloadTheGameTextureIsJudgedAsItIsThen() throws Exception {
        Client client = new Client(dir);
        png(dir, "textures/block/calcite.png", OPAQUE);
        png(dir, "textures/other/calcite.png", SEE_THROUGH);
        assertArrayEquals(PAINTED, pixels(sprite("block/calcite", dir, "textures/other/calcite.png")));

        png(dir, "textures/block/calcite.png", SEE_THROUGH);
        // After the reload the game texture counts as see-through, so the same file is no longer
        // painted.
        client.loadResources();
        assertArrayEquals(SEE_THROUGH, pixels(sprite("block/calcite", dir, "textures/other/calcite.png")));
    }
}
