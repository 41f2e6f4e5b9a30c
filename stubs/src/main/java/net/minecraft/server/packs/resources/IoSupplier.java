// Stand-in for Minecraft's IoSupplier: supplies a value, such as a file's stream, that may fail with an IOException.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
