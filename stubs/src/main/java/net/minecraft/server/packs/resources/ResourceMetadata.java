// Stand-in for Minecraft's ResourceMetadata: a sprite's metadata, which the stand-ins never read.
package net.minecraft.server.packs.resources;

public interface ResourceMetadata {
}
