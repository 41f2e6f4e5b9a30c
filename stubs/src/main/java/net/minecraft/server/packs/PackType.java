// Stand-in for Minecraft's PackType: client resources live under a pack's assets/ folder.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES
}
