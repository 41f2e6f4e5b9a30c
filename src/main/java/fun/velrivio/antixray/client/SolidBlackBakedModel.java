package fun.velrivio.antixray.client;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * 纯黑实心X-ray替换模型
 * 
 * 直接用int[]顶点数据构建，不依赖原版模型数据结构。
 * 
 * 特点：
 * - 构造后数据不再改变
 * - 每个面一个quad，4个顶点，每个顶点8个int（与原版格式一致）
 * - 使用不透明黑色顶点颜色 + 给定的particle sprite
 */
public class SolidBlackBakedModel implements BakedModel {

    /**
     * May be null; quads then fall back to UVs from 0 to 1.
     */
    private final TextureAtlasSprite particleSprite;
    /**
     * Holds exactly one quad for each of the six directions once the constructor returns.
     */
    private final Map<Direction, List<BakedQuad>> faceQuads = new EnumMap<>(Direction.class);
    /**
     * One shared immutable list, returned for the null side and for any missing face.
     */
    private final List<BakedQuad> emptyList = Collections.emptyList();

    /**
     * 创建X-ray替换模型
     * 
     * @param sprite 用于particle和quad渲染的纹理sprite
     */
    public SolidBlackBakedModel(TextureAtlasSprite sprite) {
        this.particleSprite = sprite;
        // Quads are built once here; later calls only read them, so the model has no changing
        // state.
        buildSolidQuads();
    }

    /**
     * 预构建所有面的quads
     * 使用BakedQuad的构造函数，直接创建顶点数据
     */
    private void buildSolidQuads() {
        for (Direction direction : Direction.values()) {
            faceQuads.put(direction, Collections.singletonList(createSolidQuad(direction, particleSprite)));
        }
    }

    /**
     * 为特定面创建单个实体quad
     * 
     * 每个顶点8个int：(x, y, z, color, u, v, lightmap, normal)
     * 颜色：0xFF000000 = 黑色，不透明
     * 
     * @param direction 面的方向
     * @param sprite 纹理sprite（可为null，此时使用0..1的UV）
     * @return BakedQuad
     */
    private static BakedQuad createSolidQuad(Direction direction, TextureAtlasSprite sprite) {
        // 32 ints hold 4 vertices of 8 ints each: x, y, z, color, u, v, lightmap, normal.
        int[] vertexData = new int[32]; // 4个顶点 × 8个组件
        
        // 获取sprite UV
        float minU = sprite != null ? sprite.getU0() : 0.0F;
        float maxU = sprite != null ? sprite.getU1() : 1.0F;
        float minV = sprite != null ? sprite.getV0() : 0.0F;
        float maxV = sprite != null ? sprite.getV1() : 1.0F;
        
        // 不透明黑色
        int blackColor = 0xFF000000;
        
        // 根据方向生成顶点
        float[][] coords = switch (direction) {
            // Each case lists four corners of the unit cube face as {x, y, z, u, v}, in the
            // winding order the face needs.
            case DOWN -> new float[][] {
                {0.0f, 0.0f, 1.0f, minU, maxV},
                {0.0f, 0.0f, 0.0f, minU, minV},
                {1.0f, 0.0f, 0.0f, maxU, minV},
                {1.0f, 0.0f, 1.0f, maxU, maxV}
            };
            case UP -> new float[][] {
                {0.0f, 1.0f, 0.0f, minU, minV},
                {0.0f, 1.0f, 1.0f, minU, maxV},
                {1.0f, 1.0f, 1.0f, maxU, maxV},
                {1.0f, 1.0f, 0.0f, maxU, minV}
            };
            case NORTH -> new float[][] {
                {1.0f, 1.0f, 0.0f, minU, minV},
                {1.0f, 0.0f, 0.0f, minU, maxV},
                {0.0f, 0.0f, 0.0f, maxU, maxV},
                {0.0f, 1.0f, 0.0f, maxU, minV}
            };
            case SOUTH -> new float[][] {
                {0.0f, 1.0f, 1.0f, minU, minV},
                {0.0f, 0.0f, 1.0f, minU, maxV},
                {1.0f, 0.0f, 1.0f, maxU, maxV},
                {1.0f, 1.0f, 1.0f, maxU, minV}
            };
            case WEST -> new float[][] {
                {0.0f, 1.0f, 0.0f, minU, minV},
                {0.0f, 0.0f, 0.0f, minU, maxV},
                {0.0f, 0.0f, 1.0f, maxU, maxV},
                {0.0f, 1.0f, 1.0f, maxU, minV}
            };
            case EAST -> new float[][] {
                {1.0f, 1.0f, 1.0f, minU, minV},
                {1.0f, 0.0f, 1.0f, minU, maxV},
                {1.0f, 0.0f, 0.0f, maxU, maxV},
                {1.0f, 1.0f, 0.0f, maxU, minV}
            };
        };
        
        // Pack顶点数据：每个顶点8个int（x, y, z, color, u, v, lightmap, normal_packed）
        // Vertex format: position(3) + color(1) + uv(2) + lightmap(1) + normal(1) = 8 ints
        
        int normalPacked = packNormal(
            direction.getStepX(),
            direction.getStepY(),
            direction.getStepZ()
        );
        
        // Each vertex i takes the eight slots from i*8 to i*8+7.
        for (int i = 0; i < 4; i++) {
            int baseIdx = i * 8;
            
            // Position (x, y, z) as floats
            vertexData[baseIdx] = Float.floatToRawIntBits(coords[i][0]);
            // Positions are raw float bits, as the baked vertex format stores them.
            vertexData[baseIdx + 1] = Float.floatToRawIntBits(coords[i][1]);
            vertexData[baseIdx + 2] = Float.floatToRawIntBits(coords[i][2]);
            
            // Color (RGBA)
            vertexData[baseIdx + 3] = blackColor;
            
            // UV (u, v) as floats
            vertexData[baseIdx + 4] = Float.floatToRawIntBits(coords[i][3]);
            // The V coordinate comes from the fifth column of the coords row.
            vertexData[baseIdx + 5] = Float.floatToRawIntBits(coords[i][4]);
            
            // Lightmap（置0）
            vertexData[baseIdx + 6] = 0;
            
            // Normal (packed byte - X, Y, Z)
            vertexData[baseIdx + 7] = normalPacked;
        }
        
        // 创建BakedQuad并传入预打包的顶点数据
        // 参数：
        // - vertexData: 顶点数据
        // - -1: 不使用tint
        // - direction: 面的方向
        // - sprite: 纹理sprite
        // - false: 不应用方向着色
            return new BakedQuad(vertexData, -1, direction, sprite, false);
    }
    
    /**
     * Pack normal vector into 4-byte int
     * Format: R=X, G=Y, B=Z (each as byte -127 to 127)
     */
    private static int packNormal(int x, int y, int z) {
        // Convert from -1..1 to byte range -127..127
        int bx = (byte)(x * 127) & 0xFF;
        // Each axis step is -1, 0 or 1, so it maps to -127, 0 or 127; masking keeps one byte, e.g.
        // -127 becomes 0x81.
        int by = (byte)(y * 127) & 0xFF;
        // Z goes in bits 16 to 23; the top byte stays zero.
        int bz = (byte)(z * 127) & 0xFF;
        
        // Pack into int
        return bx | (by << 8) | (bz << 16);
    }

    /**
     * 返回给定剔除面的quad
     * 此方法不使用RandomSource，只返回预构建的数据。
     * 
     * @param state 使用的块状态（已忽略）
     * @param side 剔除的面 | null代表无剔除面（返回空列表）
     * @param rand 随机源（已忽略）
     * @return 用于渲染的quad列表
     */
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // This model has no unculled quads; all of its geometry is tied to cull faces.
        if (side == null) {
            // 没有无剔除的quad
            return emptyList;
        }
        
        // 按面返回预构建的quad
        return faceQuads.getOrDefault(side, emptyList);
    }
    
    /**
     * 启用环境遮蔽
     */
    @Override
    public boolean useAmbientOcclusion() {
        // Fixed values: the model ignores the block state and renders as a plain full cube.
        return true;
    }
    
    /**
     * 像一个3D块一样渲染
     */
    @Override
    public boolean isGui3d() {
        return true;
    }
    
    /**
     * 使用方块照明
     */
    @Override
    public boolean usesBlockLight() {
        return true;
    }
    
    /**
     * 不需要特殊渲染
     */
    @Override
    public boolean isCustomRenderer() {
        return false;
    }
    
    /**
     * 返回particle sprite
     */
    @Override
    public TextureAtlasSprite getParticleIcon() {
        // Can return null when the model was built without a sprite.
        return particleSprite;
    }
    
    /**
     * 无变换
     */
    @Override
    public ItemTransforms getTransforms() {
        return ItemTransforms.NO_TRANSFORMS;
    }
    
    /**
     * 无覆盖
     */
    @Override
    public ItemOverrides getOverrides() {
        return ItemOverrides.EMPTY;
    }
    
}
