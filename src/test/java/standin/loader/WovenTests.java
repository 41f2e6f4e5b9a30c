// Part of the loader's stand-in for the tests: test classes load through the weaving loader, so they use the woven game.
package standin.loader;

import org.junit.platform.launcher.LauncherInterceptor;

public final class WovenTests implements LauncherInterceptor {
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try {
            // Test classes are found and loaded through the context loader, so they see the woven
            // game.
            thread.setContextClassLoader(Boot.loader());
            return invocation.proceed();
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("the weaving loader did not start", e);
        } finally {
            // Restored even when the run throws.
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
    }
}
