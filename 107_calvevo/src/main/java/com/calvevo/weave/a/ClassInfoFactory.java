package com.calvevo.weave.a;

import com.calvevo.agent.libs.com.google.common.cache.Cache;
import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;
import com.calvevo.weave.core.BootstrapLoaders;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/** One cached {@link ClassProvider} per class loader, reading class files through the loader's resources. */
public final class ClassInfoFactory {
    private static final Cache<ClassLoader, ClassProvider> PROVIDERS = CacheBuilder.newBuilder().weakKeys().build();

    private ClassInfoFactory() {
    }

    public static ClassInfoLookup forClassLoader(ClassLoader loader) {
        return getProvider(loader);
    }

    public static ClassProvider getProvider(ClassLoader loader) {
        final ClassLoader actual = loader == null ? BootstrapLoaders.BOOTSTRAP : loader;
        try {
            return PROVIDERS.get(actual, new Callable<ClassProvider>() {
                @Override
                public ClassProvider call() {
                    return new CachingClassSource(new ClassLoaderResources(actual));
                }
            });
        } catch (ExecutionException e) {
            return new CachingClassSource(new ClassLoaderResources(actual));
        }
    }
}
