/*
 * Exposes the application held by ApplicationModule as a javax.inject Provider; get() delegates to
 * the static provideApplication, which callers without a factory instance can also use.
 */
package de.cyverix.app;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Provider<Application> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }

    public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationFactory(module);
    }

    /**
     * The module's application is passed to Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static Application provideApplication(ApplicationModule instance) {
        // No new object is made: each call returns the same application the module was constructed
        // with.
        Application application = instance.provideApplication();
        Preconditions.checkNotNullFromProvides(application);
        return application;
    }
}
