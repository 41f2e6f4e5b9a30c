// Stand-in for the game's NativeImage: a decoded PNG whose pixels are read and written as ABGR, alpha in the top byte.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage decoded = ImageIO.read(in);
        if (decoded == null)
            throw new IOException("not a PNG image");
        int width = decoded.getWidth(), height = decoded.getHeight();
        BufferedImage argb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        argb.setRGB(0, 0, width, height, decoded.getRGB(0, 0, width, height, null, 0, width), 0, width);
        return new NativeImage(argb);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getPixelRGBA(int x, int y) {
        return swapRedBlue(image.getRGB(x, y));
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        image.setRGB(x, y, swapRedBlue(abgr));
    }

    public void writeToFile(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    /**
     * Frees nothing, unlike the game's NativeImage, whose close releases its native pixel memory.
     */
    @Override
    public void close() {
    }

    /** ARGB and ABGR differ only in where red and blue sit. */
    private static int swapRedBlue(int color) {
        return (color & 0xFF00FF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
    }
}
