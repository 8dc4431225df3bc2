package de.cyverix.app;

import com.google.gson.Gson;

import na.a_2;

import q8.b_2;

/**
 * Each get() calls the module, which builds a new Gson with the same settings every time.
 */
public final class ApplicationModule_ProvideGsonFactory implements a_2 {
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
     * The Gson is passed to b_2.t before it is returned.
     */
    public static Gson provideGson(ApplicationModule instance) {
        Gson gson = instance.provideGson();
        b_2.t(gson);
        return gson;
    }
}
