// Stand-in for Minecraft's VanillaPackResources: the game's own pack, a folder laid out as a resource pack.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public class VanillaPackResources {
    private final Path root;

    public VanillaPackResources(Path root) {
        this.root = root;
    }

    /** The file assets/namespace/path of this pack, or null when the pack lacks it. */
    public @Nullable IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        // The type is ignored, so this always reads assets/. The game reads data/ for server data.
        Path file = root.resolve("assets").resolve(location.getNamespace()).resolve(location.getPath());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }
}
