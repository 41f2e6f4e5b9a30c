/*
 * text and png write through file(), which creates the folders first; resource builds a Resource
 * from a string without touching the disk.
 */
package fun.velrivio.antixray.client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.server.packs.resources.Resource;

/** Writes pack files for the tests: assets/minecraft/path under a pack folder. */
final class TestPacks {
    static Path file(Path pack, String path) throws IOException {
        // createDirectories returns the parent folder, and the file name is put back onto it,
        // giving pack/assets/minecraft/path.
        return Files.createDirectories(pack.resolve("assets/minecraft/" + path).getParent()).resolve(Path.of(path).getFileName());
    }

    static void text(Path pack, String path, String content) throws IOException {
        Files.writeString(file(pack, path), content);
    }

    /** A PNG one pixel high, of the given ARGB pixels. */
    static void png(Path pack, String path, int... argb) throws IOException {
        // The image is as wide as the pixel count, so at least one pixel must be given.
        BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, argb.length, 1, argb, 0, argb.length);
        ImageIO.write(image, "png", file(pack, path).toFile());
    }

    static Resource resource(String packId, String content) {
        // The opener makes a new stream on each call, so the content can be read more than once.
        return new Resource(packId, () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }
}
