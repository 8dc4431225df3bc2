package de.cyverix.app;

import android.app.Application;

import na.a_2;

import q8.b_2;

/**
 * Each get() asks the module again, which always returns the same Application it was constructed
 * with.
 */
public final class ApplicationModule_ProvideApplicationFactory implements a_2 {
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
     * The module's application is passed to b_2.t before it is returned.
     */
    public static Application provideApplication(ApplicationModule instance) {
        Application application = instance.provideApplication();
        b_2.t(application);
        return application;
    }
}
