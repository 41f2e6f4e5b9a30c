/*
 * Decides from quad geometry whether a block model leaves any of its six faces open. For each
 * direction, isXrayModel gathers that side's cull-face quads plus the model's no-cull-face quads
 * and passes them to checkFaceCoverage. That method projects each matching quad onto the face
 * plane, sums the bounding-box areas and tests the face centre. A model counts as open as soon as
 * one face lacks either 70% summed area or a quad over the centre.
 */
package fun.velrivio.antixray.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * X-ray几何检查工具
 * 
 * 标准 : 一个面被覆盖，当该面的quad总面积至少70%
 *        且有quad覆盖该面的中心(0.5, 0.5)
 * 
 * 当六个面中至少一个面未被覆盖时返回true
 */
public class XrayGeometryChecker {
    
    /** 固定种子（42）的随机源，用于模型查询 */
    private static final RandomSource RANDOM = RandomSource.create(42L);
    
    /**
     * 给定一个模型块是否几何透明
     * 
     * 当至少一个面满足以下任一条件时返回true：
     * 1. quad总面积不足70%, OR
     * 2. 没有quad覆盖中心点 (0.5, 0.5)
     * 
     * @param state 检查的块状态
     * @param model 该状态的BakedModel
     * @return 如果是X-ray（至少一个面几何为空）则返回true
     */
    public static boolean isXrayModel(BlockState state, BakedModel model) {
        // A null model counts as not open, so callers get false.
        if (model == null)
            return false;
        
        // 检查所有6个面——如果任何面没有真实覆盖，这就是X-ray
        for (Direction direction : Direction.values()) {
            // 查询面剔除和无剔除的quad
            List<BakedQuad> culledQuads = model.getQuads(state, direction, RANDOM);
            // The no-cull-face list is fetched again for every direction. The static RANDOM
            // advances between queries, so a random-dependent model can return different quads
            // each time.
            List<BakedQuad> unculledQuads = model.getQuads(state, null, RANDOM);
            
            // 合并两个列表
            List<BakedQuad> allQuads = new ArrayList<>();
            if (culledQuads != null)
                allQuads.addAll(culledQuads);
            if (unculledQuads != null)
                allQuads.addAll(unculledQuads);
            
            // 检查此面是否有真实覆盖
            boolean hasSolidCoverage = checkFaceCoverage(direction, allQuads);
            
            // This returns on the first uncovered face in Direction.values() order, and later
            // faces are not checked.
            if (!hasSolidCoverage)
                return true; // 发现一个未覆盖的面 → 是X-ray
        }
        
        return false; // This is a normal solid block
    }
    
    /**
     * 检查特定面是否由quads真实覆盖
     * 
     * Algorithm:
     * 1. 检查此面是否有一个quad覆盖中心(0.5, 0.5)
     * 2. 累加所有quad投影到该面的面积
     * 3. 如果中心被覆盖且总面积>=0.7，则该面被覆盖，否则它是空的
     * 
     * @param direction 检查的面
     * @param quads     Quads to check
     * @return true if the face is adequately covered
     */
    private static boolean checkFaceCoverage(Direction direction, List<BakedQuad> quads) {
        // An empty list means no geometry at all for this face, so it counts as uncovered.
        if (quads == null || quads.isEmpty())
            return false;
        
        boolean centerCovered = false;
        float totalArea = 0f;
        
        for (BakedQuad quad : quads) {
            // 只检查与该面匹配的quad
            if (quad.getDirection() != direction && quad.getDirection() != null)
                continue;
            
            // 从vertex数据中提取quad边界
            // 顶点布局（8个int）：[x, y, z, color, u, v, lightmap, normal]
            
            int[] vertices = quad.getVertices();
            // Quads shorter than 32 ints are skipped, not read past their end, and they add no
            // area.
            if (vertices.length < 32) // 至少需要4个顶点 * 8个组件
                continue;
            
            // 从顶点坐标中找到边界根据朝向
            float minU = Float.MAX_VALUE, maxU = -Float.MAX_VALUE;
            float minV = Float.MAX_VALUE, maxV = -Float.MAX_VALUE;
            
            for (int i = 0; i < 4; i++) { // 4个顶点
                int offset = i * 8;
                
                // 从顶点读取位置
                float x = Float.intBitsToFloat(vertices[offset]);
                float y = Float.intBitsToFloat(vertices[offset + 1]);
                float z = Float.intBitsToFloat(vertices[offset + 2]);
                
                // 投射到2D根据面方向
                float u, v;
                // Each quad is projected onto the two axes that lie in the face: X faces use (z,
                // y), Y faces use (x, z) and Z faces use (x, y). The coordinate along the normal
                // is dropped, so a quad at any depth along that axis still counts.
                switch (direction.getAxis()) {
                    case X -> {
                        u = z;
                        v = y;
                    }
                    case Y -> {
                        u = x;
                        v = z;
                    }
                    case Z -> {
                        u = x;
                        v = y;
                    }
                    // Axis has only X, Y and Z, so this branch exists only to give u and v a
                    // value.
                    default -> {
                        u = 0;
                        v = 0;
                    }
                }
                
                // Only the bounding box is kept, so a slanted quad counts its whole box.
                minU = Math.min(minU, u);
                maxU = Math.max(maxU, u);
                minV = Math.min(minV, v);
                maxV = Math.max(maxV, v);
            }
            
            // 计算标准化面积 (0-1规模，其中1.0 = 全覆盖)
            float quadWidth = Math.max(0, maxU - minU);
            float quadHeight = Math.max(0, maxV - minV);
            // Areas add up without removing overlap. For example, ten 0.1-area strips stacked on
            // the same spot sum to 1.0 and pass the 0.7 test.
            totalArea += quadWidth * quadHeight;
            
            // 检查覆盖中心(0.5, 0.5)
            if (minU <= 0.505f && maxU >= 0.495f && minV <= 0.505f && maxV >= 0.495f) {
                // The centre test allows a 0.005 margin, so a quad spanning u 0.0 to 0.5 still
                // covers the centre, because 0.5 >= 0.495.
                centerCovered = true;
            }
        }
        
        // 标准：必须覆盖70%以上的面积并且覆盖中心
        return centerCovered && (totalArea >= 0.70f);
    }
}
