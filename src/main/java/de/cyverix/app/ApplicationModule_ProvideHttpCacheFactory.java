package de.cyverix.app;

import na.a_2;

import q8.b_2;

import sd.c_2;

/**
 * Each get() returns the one cache the module created in its constructor.
 */
public final class ApplicationModule_ProvideHttpCacheFactory implements a_2 {
    private final ApplicationModule module;

    public ApplicationModule_ProvideHttpCacheFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public c_2 get() {
        return provideHttpCache(module);
    }

    public static ApplicationModule_ProvideHttpCacheFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideHttpCacheFactory(module);
    }

    /**
     * The module's cache is passed to b_2.t before it is returned.
     */
    public static c_2 provideHttpCache(ApplicationModule instance) {
        c_2 cache = instance.provideHttpCache();
        b_2.t(cache);
        return cache;
    }
}
