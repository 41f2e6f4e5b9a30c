package fun.velrivio.antixray.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks three client helpers against models built from hand-made quads.
 * XrayGeometryChecker.isXrayModel must pass a full cube and flag a missing, partly covered or
 * centre-less face. SanitizedBakedModel must fix changed quads while leaving the parent's alone,
 * and must keep its own state's quads from construction.
 * VanillaResourceHelper.loadVanillaBlockModel must read from the game pack alone. QuadModel serves
 * per-face lists, quad() packs the vertex data, and fullCube() gives the six-face start that each
 * case then edits.
 */
class BakedModelHelpersTest {
    /**
     * One shared state object, because SanitizedBakedModel matches its own state by the object:
     * the third test shows a second BlockState(true) being served from the parent.
     */
    private static final BlockState STATE = new BlockState(true);

    /** A model made of given quads, one list per face and one without a cull face. */
    private static final class QuadModel implements BakedModel {
        /**
         * Faces absent from the map have no quads, which is how a missing face is built.
         */
        final Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        final List<BakedQuad> unculled = new ArrayList<>();

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
            return side == null ? unculled : faces.getOrDefault(side, List.of());
        }

        @Override public boolean useAmbientOcclusion() { return false; }
        @Override public boolean isGui3d() { return false; }
        @Override public boolean usesBlockLight() { return false; }
        @Override public boolean isCustomRenderer() { return false; }
        @Override public TextureAtlasSprite getParticleIcon() { return null; }
        @Override public ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
        @Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
    }

    /** A quad on the face's plane covering u0..u1 by v0..v1 of it, with the given lightmap word and shade flag. */
    private static BakedQuad quad(Direction face, float u0, float u1, float v0, float v1, int light, boolean shade) {
        // Corners go round the rectangle as (u0,v0), (u0,v1), (u1,v1), (u1,v0); index 2 is the
        // (u1,v1) corner that the construction test reads.
        float[][] corners = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        // Faces pointing the positive way lie on the far plane: UP has steps 0+1+0 = 1, so plane
        // 1; DOWN has -1, so plane 0.
        float plane = face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1 : 0;
        // Four vertices of eight ints each; position sits at offsets 0 to 2 and the lightmap word
        // at 6, and the other ints stay 0.
        int[] vertices = new int[32];
        for (int i = 0; i < 4; i++) {
            float u = corners[i][0], v = corners[i][1];
            // The face's own axis takes the plane coordinate and the other two take u and v; for
            // UP, x = u and z = v.
            float[] xyz = switch (face.getAxis()) {
                case X -> new float[] {plane, v, u};
                case Y -> new float[] {u, plane, v};
                case Z -> new float[] {u, v, plane};
            };
            for (int k = 0; k < 3; k++)
                vertices[i * 8 + k] = Float.floatToRawIntBits(xyz[k]);
            vertices[i * 8 + 6] = light;
        }
        return new BakedQuad(vertices, -1, face, null, shade);
    }

    private static QuadModel fullCube() {
        QuadModel model = new QuadModel();
        for (Direction face : Direction.values())
            model.faces.put(face, List.of(quad(face, 0, 1, 0, 1, 0, true)));
        return model;
    }

    @Test
    void aSolidBlackCubeIsNotXrayGeometryButAnOpenFaceIs() {
        assertFalse(XrayGeometryChecker.isXrayModel(STATE, new SolidBlackBakedModel(null)));
        assertFalse(XrayGeometryChecker.isXrayModel(STATE, fullCube()));

        QuadModel missingFace = fullCube();
        missingFace.faces.remove(Direction.UP);
        assertTrue(XrayGeometryChecker.isXrayModel(STATE, missingFace), "missing face");

        QuadModel underSeventy = fullCube();
        // The north face covers v 0 to 0.6, so 60% of its area.
        underSeventy.faces.put(Direction.NORTH, List.of(quad(Direction.NORTH, 0, 1, 0, 0.6F, 0, true)));
        assertTrue(XrayGeometryChecker.isXrayModel(STATE, underSeventy), "60% of a face");

        QuadModel hollowCentre = fullCube();
        // Two strips cover v 0 to 0.45 and 0.55 to 1, which is 90% of the face, yet the band
        // through the middle is open. The model is still flagged, so area alone does not decide.
        hollowCentre.faces.put(Direction.EAST, List.of(quad(Direction.EAST, 0, 1, 0, 0.45F, 0, true), quad(Direction.EAST, 0, 1, 0.55F, 1, 0, true)));
        assertTrue(XrayGeometryChecker.isXrayModel(STATE, hollowCentre), "centre missed");
    }

    @Test
    void sanitizedQuadsLoseTheirLightmapAndGainShading() {
        QuadModel parent = fullCube();
        // The lightmap word 0xF000F0 is on every vertex and shading is off; these are the two
        // things the sanitized copy must change.
        BakedQuad lit = quad(Direction.UP, 0, 1, 0, 1, 0xF000F0, false);
        parent.faces.put(Direction.UP, List.of(lit));
        BakedQuad plain = parent.faces.get(Direction.DOWN).get(0);

        SanitizedBakedModel model = new SanitizedBakedModel(parent, STATE);

        BakedQuad sanitized = model.getQuads(STATE, Direction.UP, null).get(0);
        int[] expected = lit.getVertices().clone();
        for (int i = 0; i < 4; i++)
            expected[i * 8 + 6] = 0;
        assertArrayEquals(expected, sanitized.getVertices());
        // Offset 30 is vertex 3's lightmap word (3 × 8 + 6). It keeps its value, so the sanitized
        // quad is built on a copy of the data.
        assertEquals(0xF000F0, lit.getVertices()[30], "the parent's quad is not changed");
        assertTrue(sanitized.isShade());
        // The DOWN quad needed no change and comes back as the very same object.
        assertSame(plain, model.getQuads(STATE, Direction.DOWN, null).get(0));
    }

    @Test
    void itsOwnStateIsServedFromConstructionAndAnotherFromTheParent() {
        QuadModel parent = fullCube();
        SanitizedBakedModel model = new SanitizedBakedModel(parent, STATE);
        parent.faces.put(Direction.UP, List.of(quad(Direction.UP, 0, 0.5F, 0, 0.5F, 0, true)));

        // Offset 16 is vertex 2's x, which for UP is u1. It reads 1.0 from the quad captured at
        // construction, and 0.5 from the parent's current quad for any other state.
        assertEquals(1.0F, Float.intBitsToFloat(model.getQuads(STATE, Direction.UP, null).get(0).getVertices()[16]));
        assertEquals(0.5F, Float.intBitsToFloat(model.getQuads(new BlockState(true), Direction.UP, null).get(0).getVertices()[16]));
    }

    @Test
    void blockModelsAreReadFromTheGamePackOnly(@TempDir Path dir) throws Exception {
        Path vanilla = dir.resolve("vanilla"), pack = dir.resolve("pack");
        TestPacks.text(vanilla, "models/block/stone.json", "{\"parent\": \"block/cube_all\"}");
        TestPacks.text(vanilla, "models/block/broken.json", "{\"parent\": ");
        TestPacks.text(pack, "models/block/custom.json", "{\"parent\": \"block/cube_all\"}");
        FallbackResourceManager manager = new FallbackResourceManager();
        manager.push("vanilla", vanilla);
        manager.push("file/pack", pack);
        // The manager also lists file/pack, yet custom must come back null, so lookups go to the
        // VanillaPackResources given here.
        new Minecraft(manager, new VanillaPackResources(vanilla));

        assertNotNull(VanillaResourceHelper.loadVanillaBlockModel(ResourceLocation.fromNamespaceAndPath("minecraft", "block/stone")));
        // The result is null for a model found only in another pack, for one found nowhere, and
        // for JSON that cannot be parsed.
        for (String name : List.of("block/custom", "block/missing", "block/broken"))
            assertNull(VanillaResourceHelper.loadVanillaBlockModel(ResourceLocation.fromNamespaceAndPath("minecraft", name)), name);
    }
}
