// Stand-in for NeoForge's ModelData: extra data handed to model queries.
package net.neoforged.neoforge.client.model.data;

public class ModelData {
}
