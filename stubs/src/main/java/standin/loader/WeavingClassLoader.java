// Stand-in for NeoForge's transforming class loader: defines the classes that lie in class path folders (the game's,
// NeoForge's, the mod's and the tests'), each woven by Mixin; the served libraries (jars) and this package come from the parent.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class WeavingClassLoader extends ClassLoader {
    private final IMixinTransformer transformer;

    WeavingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                // Unlike ClassLoader's parent-first default, classes in folders are defined here
                // and woven; jar classes and this package go to the parent.
                if (url == null || !url.getProtocol().equals("file") || name.startsWith(getClass().getPackageName() + "."))
                    return super.loadClass(name, resolve);
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve)
                resolveClass(loaded);
            return loaded;
        }
    }
}
