package fun.velrivio.antixray.client;

import static fun.velrivio.antixray.client.TestPacks.resource;
import static fun.velrivio.antixray.client.TestPacks.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.Resource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks XrayResourceFilter in two ways. Through FallbackResourceManager, the resource stack, a
 * single lookup and a listing must each leave out entries from an x-ray pack. Called directly,
 * isXrayResource and filterResourceStack are checked on pack ids that are never flagged and on
 * paths flagged by name alone. They are also checked on content markers, on light keys and thin
 * elements that count only for some blocks, and on a resource that cannot be read.
 */
class XrayResourceFilterTest {
    private static final String XRAY_MODEL = "{\"parent\": \"block/xray/cube\"}";

    private static ResourceLocation at(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    /**
     * Pack ids of a stack in its order, lowest priority first, as pushed.
     */
    private static List<String> ids(List<Resource> stack) {
        return stack.stream().map(Resource::sourcePackId).toList();
    }

    /**
     * file/pack is neither the game pack nor a mod pack, so only the path and the content decide.
     */
    private static boolean flagged(String path, String content) {
        return XrayResourceFilter.isXrayResource(at(path), resource("file/pack", content));
    }

    @Test
    void lookupsThroughTheResourceManagerDropXrayAssets(@TempDir Path dir) throws IOException {
        FallbackResourceManager manager = new FallbackResourceManager();
        for (String id : List.of("vanilla", "mod:extra", "file/xray", "file/nice")) {
            Path pack = dir.resolve(id.replace(':', '_'));
            manager.push(id, pack);
            boolean xray = id.equals("file/xray");
            // Every pack has all four files; only file/xray's files carry the x-ray model text,
            // even at the PNG paths.
            for (String path : List.of("models/block/stone.json", "blockstates/stone.json", "textures/block/stone.png", "textures/block/oak_leaves.png"))
                text(pack, path, xray ? XRAY_MODEL : "{}");
            // dirt exists only in the game pack and the x-ray pack, so removing the x-ray entry
            // leaves the game's.
            if (id.equals("vanilla") || xray)
                text(pack, "models/block/dirt.json", xray ? XRAY_MODEL : "{}");
        }

        // For the leaves texture only the game pack's entry stays. mod:extra and file/nice are
        // dropped though their content is plain, so this path is not judged by content alone.
        assertEquals(List.of("vanilla"), ids(manager.getResourceStack(at("textures/block/oak_leaves.png"))));
        for (String path : List.of("models/block/stone.json", "blockstates/stone.json", "textures/block/stone.png"))
            assertEquals(List.of("vanilla", "mod:extra", "file/nice"), ids(manager.getResourceStack(at(path))), path);

        // getResource takes the top of the filtered stack: the game's dirt, since the x-ray dirt
        // above it is gone.
        assertEquals("vanilla", manager.getResource(at("models/block/dirt.json")).orElseThrow().sourcePackId());
        assertEquals("file/nice", manager.getResource(at("models/block/stone.json")).orElseThrow().sourcePackId());

        Map<ResourceLocation, List<Resource>> listed = manager.listResourceStacks("models/block", location -> true);
        assertEquals(List.of("vanilla", "mod:extra", "file/nice"), ids(listed.get(at("models/block/stone.json"))));
        assertEquals(List.of("vanilla"), ids(listed.get(at("models/block/dirt.json"))));
    }

    @Test
    void stacksOutsideBlockAssetsAndSingleEntriesStayAsTheyAre() {
        List<Resource> stack = List.of(resource("vanilla", "{}"), resource("file/xray", XRAY_MODEL));
        // An item model path lies outside block assets, so even the x-ray entry stays.
        assertEquals(stack, XrayResourceFilter.filterResourceStack(at("models/item/stone.json"), stack));
        List<Resource> single = List.of(resource("file/xray", XRAY_MODEL));
        // A stack of one entry is returned as it is, even when that entry would be flagged.
        assertEquals(single, XrayResourceFilter.filterResourceStack(at("models/block/stone.json"), single));
    }

    @Test
    void gamePacksAndModPacksAreNeverFlagged() {
        // The game pack id is matched without regard to case, and none of these ids is flagged
        // even with an x-ray path and content.
        for (String id : List.of("vanilla", "Vanilla", "mod:extra"))
            assertFalse(XrayResourceFilter.isXrayResource(at("models/block/xray_stone.json"), resource(id, XRAY_MODEL)), id);
        assertTrue(flagged("models/block/stone.json", XRAY_MODEL));
    }

    @Test
    void lightmapsAndXrayOrWireframePathsAreFlaggedWithoutReading() {
        for (String path : List.of("optifine/lightmap/world0.png", "textures/environment/lightmap.png",
                "models/block/xray_stone.json", "textures/block/wireframe.png"))
            assertTrue(flagged(path, ""), path);
    }

    @Test
    void contentMarkersFlagXrayModels() {
        // Markers match without regard to case, as BLOCK/XRAY and Wireframe show.
        for (String marker : List.of("\"parent\": \"BLOCK/XRAY/stone\"", "\"model\": \"xray/cube\"", "grass_xray",
                "\"parent\": \"block/solid\"", "\"xray\": true", "Wireframe"))
            assertTrue(flagged("models/block/dirt_path.json", marker), marker);
        assertFalse(flagged("models/block/dirt_path.json", "{\"parent\": \"block/cube_all\"}"));
    }

    @Test
    void lightKeysAreFlaggedOnlyForCoreTerrain() {
        String light = "{\"light_emission\": 15}";
        assertTrue(flagged("models/block/diamond_ore.json", light));
        assertFalse(flagged("models/block/torch.json", light));
    }

    @Test
    void thinElementsAreFlaggedForCoreTerrainOrStoneLikeContent() {
        String thin = "{\"elements\": [{\"from\": [0, 0, 0], \"to\": [16, 16, 0.5]}]}";
        assertTrue(flagged("models/block/deepslate.json", thin));
        // For other blocks, thin geometry counts only together with a stone or ore texture. stone
        // and iron_ore are flagged but reactor_core is not. A [16, 1, 16] element is not flagged,
        // and neither is thin geometry with no texture.
        assertTrue(flagged("models/block/lamp.json", "{\"texture\": \"stone\", \"to\": [16, 1, 1]}"));
        assertTrue(flagged("models/block/lamp.json", "{\"texture\": \"block/iron_ore\", \"to\": [16, 1, 1]}"));
        assertFalse(flagged("models/block/lamp.json", "{\"texture\": \"block/reactor_core\", \"to\": [16, 1, 1]}"));
        assertFalse(flagged("models/block/lamp.json", "{\"texture\": \"stone\", \"to\": [16, 1, 16]}"));
        assertFalse(flagged("models/block/lamp.json", thin));
        assertFalse(flagged("models/block/deepslate.json", "{\"elements\": [{\"from\": [0, 0, 0], \"to\": [16, 16, 16]}]}"));
    }

    @Test
    void anUnreadableResourceIsNotFlagged() {
        Resource broken = new Resource("file/pack", () -> {
            throw new IOException("gone");
        });
        // A read that throws leaves the resource unflagged instead of failing the check.
        assertFalse(XrayResourceFilter.isXrayResource(at("models/block/stone.json"), broken));
    }
}
