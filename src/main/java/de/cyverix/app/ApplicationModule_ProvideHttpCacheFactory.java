/*
 * Exposes the module's HTTP response cache as a javax.inject Provider; get() calls the static
 * provideHttpCache.
 */
package de.cyverix.app;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class ApplicationModule_ProvideHttpCacheFactory implements Provider<Cache> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideHttpCacheFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Cache get() {
        return provideHttpCache(module);
    }

    public static ApplicationModule_ProvideHttpCacheFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideHttpCacheFactory(module);
    }

    /**
     * The module's cache is passed to Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static Cache provideHttpCache(ApplicationModule instance) {
        // Each call returns the one Cache built in the module constructor, the same store the API
        // client's OkHttp client reads and writes.
        Cache cache = instance.provideHttpCache();
        Preconditions.checkNotNullFromProvides(cache);
        return cache;
    }
}
