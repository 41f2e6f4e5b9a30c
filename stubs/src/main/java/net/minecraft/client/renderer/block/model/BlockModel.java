// Stand-in for Minecraft's BlockModel: a block model parsed from its JSON file.
package net.minecraft.client.renderer.block.model;

import java.io.Reader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BlockModel {
    private final JsonObject json;

    private BlockModel(JsonObject json) {
        this.json = json;
    }

    /** Throws on malformed JSON or when the file is not a JSON object. */
    public static BlockModel fromStream(Reader reader) {
        return new BlockModel(new JsonParser().parse(reader).getAsJsonObject());
    }
}
