// Stand-in for Minecraft's ResourceManagerReloadListener: called with the resource manager at the end of each resource load.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
