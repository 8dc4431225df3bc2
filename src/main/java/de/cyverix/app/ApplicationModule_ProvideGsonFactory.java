/*
 * Exposes ApplicationModule.provideGson as a javax.inject Provider whose get() goes through the
 * static provideGson.
 */
package de.cyverix.app;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGsonFactory implements Provider<Gson> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGsonFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provideGson(module);
    }

    public static ApplicationModule_ProvideGsonFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideGsonFactory(module);
    }

    /**
     * The Gson is passed to Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static Gson provideGson(ApplicationModule instance) {
        // Every call reaches the module, which builds a new Gson; sharing one instance is left to
        // the DoubleCheck wrapper in the component.
        Gson gson = instance.provideGson();
        Preconditions.checkNotNullFromProvides(gson);
        return gson;
    }
}
