/*
 * Exposes the app's default SharedPreferences through a javax.inject Provider; get() calls the
 * static provideSharedPreferences, which asks the module each time.
 */
package de.cyverix.app;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPreferencesFactory implements Provider<SharedPreferences> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSharedPreferencesFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(module);
    }

    /**
     * create only stores the module; no preferences are looked up until get() runs.
     */
    public static ApplicationModule_ProvideSharedPreferencesFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSharedPreferencesFactory(module);
    }

    /**
     * The preferences object is passed to Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static SharedPreferences provideSharedPreferences(ApplicationModule instance) {
        // The module looks the preferences up through
        // PreferenceManager.getDefaultSharedPreferences on every call rather than holding them in
        // a field.
        SharedPreferences preferences = instance.provideSharedPreferences();
        Preconditions.checkNotNullFromProvides(preferences);
        return preferences;
    }
}
