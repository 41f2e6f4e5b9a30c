// Stand-in for the host's part on the game's side: constructs the mod as NeoForge does and runs the game's resource load.
// Defined by the weaving loader, like the game's classes.
package standin.client;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

import standin.loader.Boot;

public final class Client {
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final FallbackResourceManager resourceManager = new FallbackResourceManager();

    /** One block texture of a resource load: the pack whose file was used and whether the sprite's pixels changed. */
    public record Sprite(ResourceLocation name, String packId, boolean changed, SpriteContents contents) {
    }

    /** Makes the game client over its own pack on this thread, constructs the mod and posts its start event. */
    public Client(Path gamePack) throws Exception {
        resourceManager.push("vanilla", gamePack);
        // The game client registers itself as the one instance that the mod reaches through Minecraft.getInstance().
        new Minecraft(resourceManager, new VanillaPackResources(gamePack));
        RenderSystem.initRenderThread();
        // Only this argument order works here. NeoForge also takes other orders, a Dist, or no
        // arguments.
        modClass().getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
    }

    /** The class beside the mods.toml whose @Mod value is the mods.toml's modId and whose dist includes CLIENT. */
    public static Class<?> modClass() throws Exception {
        String modId = Boot.modsToml("[[mods]]", "modId").get(0);
        Path root = Path.of(Client.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Annotations are read from the bytes, so no class but the mod's own is loaded.
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null || node.visibleAnnotations.stream().noneMatch(a -> a.desc.equals(Type.getDescriptor(Mod.class))))
                    continue;
                Class<?> type = Class.forName(node.name.replace('/', '.'), false, Client.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT))
                    return type;
            }
        }
        throw new IllegalStateException("no client @Mod class for " + modId);
    }

    /** The game's resource load: a sprite of every block texture, the model bake, then the reload listeners. */
    public List<Sprite> loadResources() throws Exception {
        List<Sprite> sprites = new ArrayList<>();
        List<ResourceLocation> textures = resourceManager.listResourceStacks("textures/block", file -> file.getPath().endsWith(".png"))
                .keySet().stream().sorted(Comparator.comparing(ResourceLocation::toString)).toList();
        for (ResourceLocation file : textures) {
            Resource resource = resourceManager.getResource(file).orElseThrow();
            NativeImage image;
            try (InputStream in = resource.open()) {
                image = NativeImage.read(in);
            }
            int[] before = pixels(image);
            String path = file.getPath();
            ResourceLocation name = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring("textures/".length(), path.length() - ".png".length()));
            SpriteContents contents = new SpriteContents(name, new FrameSize(image.getWidth(), image.getHeight()), image, null);
            sprites.add(new Sprite(name, resource.sourcePackId(), !Arrays.equals(before, pixels(image)), contents));
        }
        modBus.post(new ModelEvent.ModifyBakingResult());
        for (PreparableReloadListener listener : reloadListeners)
            if (listener instanceof ResourceManagerReloadListener reloadListener)
                reloadListener.onResourceManagerReload(resourceManager);
        return sprites;
    }

    private static int[] pixels(NativeImage image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = image.getPixelRGBA(i % image.getWidth(), i / image.getWidth());
        return pixels;
    }

    /** Arguments: the output folder, the game's own pack folder, then id=folder for each mod and resource pack above it. */
    public static void main(String[] args) throws Exception {
        Path out = Files.createDirectories(Path.of(args[0]));
        Client client = new Client(Path.of(args[1]));
        for (String pack : Arrays.copyOfRange(args, 2, args.length))
            client.resourceManager.push(pack.substring(0, pack.indexOf('=')), Path.of(pack.substring(pack.indexOf('=') + 1)));
        for (Sprite sprite : client.loadResources()) {
            System.out.println(sprite.name() + " from " + sprite.packId() + (sprite.changed() ? ": pixels painted black" : ": unchanged"));
            sprite.contents().getOriginalImage().writeToFile(out.resolve(sprite.name().getNamespace() + "_" + sprite.name().getPath().replace('/', '_') + ".png"));
        }
    }
}
