// Stand-in for Minecraft's PreparableReloadListener: something that reacts when resources are loaded again.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
