/*
 * Reads a block model JSON only from the game's built-in resource pack and parses it into a
 * BlockModel. It returns null when the pack or the file is unavailable, or when reading or parsing
 * fails.
 */
package fun.velrivio.antixray.client;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * 加载vanilla模型json
 */
public class VanillaResourceHelper {
    
    public static BlockModel loadVanillaBlockModel(ResourceLocation loc) {
        try {
            // 通过Minecraft.getInstance()访问VanillaPackResources
            VanillaPackResources vanillaPack = Minecraft.getInstance().getVanillaPackResources();
            if (vanillaPack == null)
                return null;
            
            // The sprite-style location maps to a file path, for example minecraft:block/stone to
            // minecraft:models/block/stone.json.
            ResourceLocation fileLoc = ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), "models/" + loc.getPath() + ".json");
            
            IoSupplier<InputStream> supplier = vanillaPack.getResource(PackType.CLIENT_RESOURCES, fileLoc);
            if (supplier == null)
                return null;
            
            try (InputStream is = supplier.get();
                Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                // The reader decodes the file as UTF-8, and both reader and stream are closed
                // before the result returns. A read or parse exception reaches the outer catch and
                // becomes null.
                return BlockModel.fromStream(reader);
            }
        } catch (Exception e) {
            // 加载失败时返回null
            return null;
        }
    }
}
