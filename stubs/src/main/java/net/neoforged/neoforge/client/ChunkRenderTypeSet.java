// Stand-in for NeoForge's ChunkRenderTypeSet: the chunk render layers of a model.
package net.neoforged.neoforge.client;

public class ChunkRenderTypeSet {
}
