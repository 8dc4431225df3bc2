package de.cyverix.app;

import de.cyverix.app.common.ApiClient;

import na.a_2;

import q8.b_2;

/**
 * get() never stores anything. Each call asks the module again, so it builds a new client every
 * time.
 */
public final class ApplicationModule_ProvideApiClientFactory implements a_2 {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApiClientFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public ApiClient get() {
        return provideApiClient(module);
    }

    public static ApplicationModule_ProvideApiClientFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApiClientFactory(module);
    }

    /**
     * The client is passed to b_2.t before it is returned to the caller.
     */
    public static ApiClient provideApiClient(ApplicationModule instance) {
        ApiClient client = instance.provideApiClient();
        b_2.t(client);
        return client;
    }
}
