// Stand-in for NeoForge's loader start: boots Mixin with the mods.toml's configs and makes the weaving class loader.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Boot {
    private static ClassLoader loader;

    /** The weaving class loader, made at the first call. */
    public static synchronized ClassLoader loader() throws ReflectiveOperationException, IOException {
        if (loader == null) {
            MixinBootstrap.init();
            for (String config : modsToml("[[mixins]]", "config"))
                Mixins.addConfiguration(config);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            // Without the default phase nothing is woven, and nothing says so.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            MixinHost service = (MixinHost) MixinService.getService();
            loader = new WeavingClassLoader(Boot.class.getClassLoader(), service.createTransformer());
            MixinHost.classes = loader;
        }
        return loader;
    }

    /** The values of key in every table named table of META-INF/neoforge.mods.toml. */
    public static List<String> modsToml(String table, String key) throws IOException {
        List<String> values = new ArrayList<>();
        String current = "";
        try (InputStream in = Boot.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            // This reads line by line, unlike a TOML parser: inline tables, multi-line values and
            // trailing comments are not understood.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("["))
                    current = line;
                else if (current.equals(table) && line.split("=")[0].strip().equals(key))
                    values.add(line.substring(line.indexOf('=') + 1).strip().replace("\"", ""));
            }
        }
        return values;
    }

    /** The start: boots the loader, then hands the arguments to the game's side of the host. */
    public static void main(String[] args) throws Exception {
        loader().loadClass("standin.client.Client").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
