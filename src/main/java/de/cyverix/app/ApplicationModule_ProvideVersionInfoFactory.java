/*
 * Exposes ApplicationModule.provideVersionInfo as a javax.inject Provider; get() calls the static
 * provideVersionInfo.
 */
package de.cyverix.app;

import de.cyverix.app.common.VersionInfo;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideVersionInfoFactory implements Provider<VersionInfo> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideVersionInfoFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public VersionInfo get() {
        return provideVersionInfo(module);
    }

    /**
     * create only stores the module reference; no VersionInfo is made until get() is called.
     */
    public static ApplicationModule_ProvideVersionInfoFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideVersionInfoFactory(module);
    }

    /**
     * The VersionInfo is passed to Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static VersionInfo provideVersionInfo(ApplicationModule instance) {
        // The module returns a new lambda on each call, but all of them report the same version
        // name, fixed when the module was built.
        VersionInfo info = instance.provideVersionInfo();
        Preconditions.checkNotNullFromProvides(info);
        return info;
    }
}
