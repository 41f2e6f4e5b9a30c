/*
 * Blacks out see-through pixels in block sprite images in place, unless the first resource in the
 * texture's resource stack is itself see-through. sanitizeSprite keeps only sprites whose path
 * starts with block/ and reads a transparency flag through a concurrent cache keyed by sprite
 * location. It then rewrites every pixel with alpha below 250 to opaque black.
 * isVanillaTextureTransparent fills the cache by decoding the first file in the stack, and
 * clearCache empties the cache, which the client entry point does on each resource reload.
 */
package fun.velrivio.antixray.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * 客户端侧纹理sanitization（处理方块纹理中的透明像素）
 * 
 * 通过SpriteContents.getOriginalImage()访问原始像素数据并就地修改。
 * 
 * 仅处理block sprite；其他sprite不受影响
 */
public class TextureSanitizer {
    
    // 并发缓存-可由并发线程访问
    private static final Map<ResourceLocation, Boolean> VANILLA_TRANSPARENCY_CACHE = new ConcurrentHashMap<>();
    
    /**
     * 清理一个方块材质如果需要
     * 
     * 设计逻辑：
     * 1. 仅处理block/ sprite（其他sprite直接忽略）
     * 2. 对比资源栈中第一个材质：如果它本身是透明的（花、树叶等），不处理
     * 3. 处理alpha值：将alpha值小于250的像素设置为黑色（0xFF000000）
     *
     * @param spriteName  sprite资源位置 （e.g. minecraft:block/stone）
     * @param contents    包含sprite原始像素数据的SpriteContents
     * @return 如果纹理被修改则返回true，否则返回false
     */
    public static boolean sanitizeSprite(ResourceLocation spriteName, SpriteContents contents) {
        // Null inputs return false with no work. A false result always means the image was not
        // changed.
        if (contents == null || spriteName == null)
            return false;
        
        // 检查此sprite是否为block sprite
        String path = spriteName.getPath().toLowerCase();
        // The path is lower-cased before the test, so Block/Stone passes too. Only the path is
        // checked and not the namespace, so block sprites from any namespace qualify.
        if (!path.startsWith("block/"))
            return false; // 不是block，跳过
        
        // 检查原版材质是否为透明
        boolean naturallyTransparent = VANILLA_TRANSPARENCY_CACHE.computeIfAbsent(spriteName, TextureSanitizer::isVanillaTextureTransparent);
        
        // computeIfAbsent decodes the file at most once per sprite until clearCache runs. A failed
        // load is also cached, as false.
        if (naturallyTransparent)
            return false; // 原版材质本身是透明的，不处理
        
        // 访问原始像素数据
        NativeImage image = contents.getOriginalImage();
        if (image == null)
            return false;
        
        int width = image.getWidth();
        int height = image.getHeight();
        boolean modified = false;
        
        // 遍历所有像素并处理alpha值
        // 规则：alpha < 250 的像素设置为黑色 (0xFF000000)
        // alpha >= 250 的像素保持不变
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = image.getPixelRGBA(x, y);
                // The shift and mask isolate the top byte as 0..255. Without the mask, the
                // sign-extending shift would turn 0x80FFFFFF into -128 instead of 128.
                int alpha = (pixel >> 24) & 0xFF;
                
                // 关键条件: alpha < 250 时设置为不透明黑色（0xFF000000）
                if (alpha < 250) {
                    // For example, a pixel with alpha 100 becomes 0xFF000000, while one with alpha
                    // 250 stays. The new value has alpha 255, so a later pass leaves it alone.
                    image.setPixelRGBA(x, y, 0xFF000000);
                    modified = true;
                }
            }
        }
        
        // The result is true if even one pixel was rewritten.
        return modified;
    }
    
    /**
     * 通过直接从Minecraft资源管理器加载纹理来确定原始材质是否为透明
     * 
     * 使用资源栈中的第一个资源，以识别原本透明的纹理（花、树叶等）。
     *
     * @param spriteLocation sprite位置（e.g. minecraft:block/rose_bush）
     * @return 如果该纹理透明则返回true，否则返回false
     */
    private static boolean isVanillaTextureTransparent(ResourceLocation spriteLocation) {
        // 把sprite位置转为纹理文件位置：
        // "block/rose_bush" -> "textures/block/rose_bush.png"
        ResourceLocation texturePath = ResourceLocation.fromNamespaceAndPath(
            spriteLocation.getNamespace(),
            "textures/" + spriteLocation.getPath() + ".png"
        );
        
        // Any exception while fetching or decoding ends in the catch below and gives false, and
        // computeIfAbsent then caches that false.
        try {
            // 从Minecraft的资源管理器获取资源栈
            List<Resource> stack = Minecraft.getInstance().getResourceManager().getResourceStack(texturePath);
            // An empty stack means no pack supplies the file, and the texture is treated as not
            // see-through.
            if (stack == null || stack.isEmpty()) {
                return false;
            }
            
            // 获取默认（vanilla）资源 - 栈中的第一个
            Resource vanillaResource = stack.get(0);
            
            // 从vanilla资源加载图像并检查透明度
            try (InputStream is = vanillaResource.open();
                 NativeImage vanillaImg = NativeImage.read(is)) {
                
                int w = vanillaImg.getWidth();
                int h = vanillaImg.getHeight();
                
                // 检查原版材质中是否存在低alpha像素
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int pixel = vanillaImg.getPixelRGBA(x, y);
                        int alpha = (pixel >> 24) & 0xFF;
                        
                        // 如果原版材质本身包含透明像素，则认为该材质是天然透明的
                        if (alpha < 250) {
                            // This returns on the first low-alpha pixel, and try-with-resources
                            // still closes both the stream and the image.
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 文件可能不存在或vanilla资源加载失败
            // 默认在错误时不将其视为透明
        }
        
        return false;
    }
    
    /**
     * 清除透明度缓存
     */
    public static void clearCache() {
        // This is needed after a reload because changed packs can change which resource is first
        // in a stack.
        VANILLA_TRANSPARENCY_CACHE.clear();
    }
}
