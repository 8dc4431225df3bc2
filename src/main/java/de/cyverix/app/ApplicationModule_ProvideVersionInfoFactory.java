package de.cyverix.app;

import de.cyverix.app.common.VersionInfo;

import na.a_2;

import q8.b_2;

/**
 * Each get() returns a new VersionInfo, but all of them report the same user agent.
 */
public final class ApplicationModule_ProvideVersionInfoFactory implements a_2 {
    private final ApplicationModule module;

    public ApplicationModule_ProvideVersionInfoFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public VersionInfo get() {
        return provideVersionInfo(module);
    }

    public static ApplicationModule_ProvideVersionInfoFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideVersionInfoFactory(module);
    }

    /**
     * The VersionInfo is passed to b_2.t before it is returned.
     */
    public static VersionInfo provideVersionInfo(ApplicationModule instance) {
        VersionInfo info = instance.provideVersionInfo();
        b_2.t(info);
        return info;
    }
}
