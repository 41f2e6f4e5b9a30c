// Stand-in for Minecraft's FallbackResourceManager: folder packs pushed lowest priority first, the game's own pack first.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * This serves every namespace. The game's FallbackResourceManager holds a single namespace.
 */
public class FallbackResourceManager implements ResourceManager {
    private final List<String> packIds = new ArrayList<>();
    private final List<Path> packRoots = new ArrayList<>();

    /** Adds a folder laid out as a resource pack (assets/namespace/path) above the packs pushed before. */
    public void push(String packId, Path root) {
        packIds.add(packId);
        packRoots.add(root);
    }

    /** The resource of every pack that holds the location, lowest priority first. */
    @Override
    public List<Resource> getResourceStack(ResourceLocation location) {
        return stack(location);
    }

    /** The resource of the highest pack that holds the location. */
    public Optional<Resource> getResource(ResourceLocation location) {
        List<Resource> stack = stack(location);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    /** Every location under the folder path that passes the filter, with its stack. */
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> found = new HashMap<>();
        for (Path root : packRoots) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets))
                continue;
            try (Stream<Path> files = Files.walk(assets)) {
                // Each file's path below assets/ is namespace/path.
                files.filter(Files::isRegularFile).map(assets::relativize).filter(file -> file.getNameCount() > 1).forEach(file -> {
                    String relative = file.subpath(1, file.getNameCount()).toString().replace('\\', '/');
                    ResourceLocation location = ResourceLocation.fromNamespaceAndPath(file.getName(0).toString(), relative);
                    if (relative.startsWith(path + "/") && filter.test(location))
                        found.computeIfAbsent(location, this::stack);
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    private List<Resource> stack(ResourceLocation location) {
        List<Resource> stack = new ArrayList<>();
        for (int i = 0; i < packRoots.size(); i++) {
            Path file = packRoots.get(i).resolve("assets").resolve(location.getNamespace()).resolve(location.getPath());
            if (Files.isRegularFile(file))
                stack.add(new Resource(packIds.get(i), () -> Files.newInputStream(file)));
        }
        return stack;
    }
}
