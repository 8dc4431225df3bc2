/*
 * Exposes ApplicationModule.provideApiClient as a javax.inject Provider; get() delegates to the
 * static provideApiClient, so without an outer cache each get() builds a new Retrofit client.
 */
package de.cyverix.app;

import de.cyverix.app.common.ApiClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApiClientFactory implements Provider<ApiClient> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApiClientFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public ApiClient get() {
        return provideApiClient(module);
    }

    /**
     * create only stores the module reference; nothing is built until get() is called.
     */
    public static ApplicationModule_ProvideApiClientFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApiClientFactory(module);
    }

    /**
     * The client is passed to Preconditions.checkNotNullFromProvides before it is returned to the caller.
     */
    public static ApiClient provideApiClient(ApplicationModule instance) {
        ApiClient client = instance.provideApiClient();
        // A null client fails here with NullPointerException instead of reaching the injected
        // tasks.
        Preconditions.checkNotNullFromProvides(client);
        return client;
    }
}
