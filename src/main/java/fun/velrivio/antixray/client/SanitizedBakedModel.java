/*
 * Wraps a baked block model and rewrites its quads so that each vertex's lightmap int, index 6 of
 * an 8-int vertex, is zero and shading is on. For the block state given at construction, the
 * per-face and no-cull-face quads are computed once with a fixed seed and served from the map and
 * list. Other states, and the ModelData-aware getQuads, sanitize the parent's quads on every call.
 * Render types, model data, particle icons, transforms and overrides come straight from the
 * parent, while ambient occlusion and block light are always reported as on.
 */
package fun.velrivio.antixray.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * 分析并清理原方块模型的quad
 * 
 * 该模型包装原始模型并修改quad的顶点数据:
 * 将每个顶点的光照值（索引6）清零，并强制启用着色
 * 
 * 对本模型的块状态，在构造时预先计算并存储所有清理后的quad
 */
public class SanitizedBakedModel implements BakedModel {
    
    /** 原始BakedModel被包装 */
    private final BakedModel parent;
    
    /** 此模型代表的块状态 */
    private final BlockState state;
    
    /**
     * 预清理的quad 按面索引
     * 初始化时填充
     */
    private final Map<Direction, List<BakedQuad>> sanitizedFaceQuads = new EnumMap<>(Direction.class);
    
    /**
     * 预清理的quad 无面剔除（不剔除的quad）
     * 初始化时填充
     */
    private List<BakedQuad> sanitizedUnculledQuads;
    
    /**
     * 创建一个新的清理quad的包装BakedModel
     *
     * @param parent 被包装的父模型
     * @param state 此模型对应的块状态
     */
    public SanitizedBakedModel(BakedModel parent, BlockState state) {
        // Both fields are set before the pre-pass below runs, because that pass reads its input
        // quads from parent.
        this.parent = parent;
        this.state = state;
        
        // 使用固定种子预清理所有quad
        sanitizeAllQuads(state);
    }
    
    /**
     * 通过父模型查询并清理所有quad
     * 使用确定性种子查询
     *
     * @param state 父模型检索quad的块状态
     */
    private void sanitizeAllQuads(BlockState state) {
        // 使用确定性种子
        RandomSource rand = RandomSource.create(42L);
        
        // 查询所有类型的quad并进行清理
        for (Direction dir : Direction.values()) {
            // All seven queries share one seeded RandomSource, so for a parent whose quads depend
            // on randomness, the result for a side depends on this fixed query order. Each of the
            // six directions gets an entry, possibly the shared empty list.
            sanitizedFaceQuads.put(dir, sanitizeQuadList(parent.getQuads(state, dir, rand)));
        }
        
        // 查询无剔除面的quad并清理
        // Quads with no cull face are kept apart from per-face quads, matching the null-side query
        // in getQuads.
        sanitizedUnculledQuads = sanitizeQuadList(parent.getQuads(state, null, rand));
    }
    
    /**
     * 清理一个quad列表
     * 将顶点光照值清零并启用着色
     *
     * @param quads 要清理的原始quad列表
     * @return 清理后的quad列表
     */
    private static List<BakedQuad> sanitizeQuadList(List<BakedQuad> quads) {
        // Null or empty input gives the immutable shared empty list, so callers must not add to
        // the result.
        if (quads == null || quads.isEmpty())
            return Collections.emptyList();
        
        List<BakedQuad> result = new ArrayList<>(quads.size());
        
        for (BakedQuad quad : quads) {
            // The vertex array is cloned, so this method writes only to the copy and not to the
            // parent quad's data. The copy is dropped when the original quad is kept.
            int[] vertices = quad.getVertices().clone();
            boolean modified = false;
            
            // This relies on the 8-int vertex layout: vertex i keeps its lightmap at i*8+6, which
            // is 6, 14, 22 and 30. The length check skips any slot past the end of a short array.
            for (int i = 0; i < 4; i++) {
                int offset = i * 8;
                // 检查索引#6的光照值是否非0
                if (vertices.length > offset + 6 && vertices[offset + 6] != 0) {
                    vertices[offset + 6] = 0; // 将光照值重置为0
                    modified = true;
                }
            }
            
            // 未修改且已启用着色时，直接保留原始quad
            if (!modified && quad.isShade())
                result.add(quad);
            else
                result.add(new BakedQuad(
                    vertices,
                    quad.getTintIndex(),
                    quad.getDirection(),
                    quad.getSprite(),
                    true // 强制启用着色
                ));
        }
        
        // The result holds one quad per input quad, in the same order. A quad is replaced only if
        // it had a nonzero light value or had shading off.
        return result;
    }
    
    /**
     * 返回给定剔除面的quad
     * 对本模型的块状态返回初始化期间清理的quad
     *
     * @param state 使用的块状态
     * @param side  剔除的面 | null代表无剔除面
     * @param rand  状态不同时传给父模型
     * @return 清理过的quad
     */
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // 状态不同时，直接清理父模型的quad
        if (state != null && !Objects.equals(state, this.state))
            return sanitizeQuadList(parent.getQuads(state, side, rand));
        
        // 返回预清理结果
        if (side == null)
            return sanitizedUnculledQuads != null ? sanitizedUnculledQuads : Collections.emptyList();
        
        // A null state, or one equal to the constructor's state, lands here, so a null state also
        // gets the cached quads. getOrDefault falls back only for a side with no entry, and the
        // constructor fills all six.
        return sanitizedFaceQuads.getOrDefault(side, Collections.emptyList());
    }
    
    /**
     * This variant skips the cache and sanitizes the parent's result on every call, building new
     * quads whenever one has light data or has shading off.
     */
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData modelData, @Nullable RenderType layer) {
        // 委托给父模型并清理结果
        return sanitizeQuadList(parent.getQuads(state, side, rand, modelData, layer));
    }
    
    /**
     * Render types pass through unchanged, so the sanitized quads are drawn in the parent's
     * layers.
     */
    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        return parent.getRenderTypes(state, rand, data);
    }
    
    @Override
    public List<RenderType> getRenderTypes(ItemStack itemStack, boolean fabulous) {
        return parent.getRenderTypes(itemStack, fabulous);
    }
    
    /**
     * Model data comes from the parent. Whatever data the caller later passes to the five-argument
     * getQuads goes straight back to the parent.
     */
    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
        return parent.getModelData(level, pos, state, modelData);
    }
    
    /**
     * Ambient occlusion is reported as on, whatever the parent returns.
     */
    public boolean useAmbientOcclusion() {
        // 始终启用环境遮蔽
        return true;
    }
    
    @Override
    public boolean isGui3d() {
        return parent.isGui3d();
    }
    
    /**
     * Block light is reported as used, whatever the parent returns.
     */
    public boolean usesBlockLight() {
        // 始终使用方块照明
        return true;
    }
    
    @Override
    public boolean isCustomRenderer() {
        return parent.isCustomRenderer();
    }
    
    /**
     * Both particle icon methods, with and without ModelData, return the parent's sprite.
     */
    @Override
    public TextureAtlasSprite getParticleIcon() {
        return parent.getParticleIcon();
    }
    
    @Override
    public TextureAtlasSprite getParticleIcon(ModelData data) {
        return parent.getParticleIcon(data);
    }
    
    @Override
    public ItemTransforms getTransforms() {
        return parent.getTransforms();
    }
    
    @Override
    public ItemOverrides getOverrides() {
        return parent.getOverrides();
    }
}
