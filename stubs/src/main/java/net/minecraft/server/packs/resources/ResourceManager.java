// Stand-in for Minecraft's ResourceManager: looks up the resources of the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    List<Resource> getResourceStack(ResourceLocation location);
}
