/*
 * Wires ApplicationModule into the app's dependency component and fills the API tasks' fields.
 * Builder.build requires a module and creates ApplicationComponentImpl. Its initialize wraps the
 * ApiClient and Gson factories in DoubleCheck, so each is built on first use and then reused for
 * the component's lifetime. Each task inject method hands those shared instances to the task's
 * MembersInjector; the two activity inject methods do nothing. The first task injection is what
 * triggers building the OkHttp and Retrofit stack.
 */
package de.cyverix.app;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.task.api.SplitsAsyncTask;
import de.cyverix.app.common.task.api.SplitsAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask_MembersInjector;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask_MembersInjector;
import de.cyverix.app.tracking.TrackingActivity;
import de.cyverix.app.tracking.task.api.LoginAsyncTask;
import de.cyverix.app.tracking.task.api.LoginAsyncTask_MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class DaggerApplicationComponent {
    private DaggerApplicationComponent() {

    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {

        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // A null module is rejected here with NullPointerException, so build() only sees an
            // unset module if this setter was never called.
            Objects.requireNonNull(applicationModule);
            this.applicationModule = applicationModule;
            return this;
        }

        public ApplicationComponent build() {
            if (applicationModule == null) {
                // Calling build() before applicationModule(...) stops here.
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }

            return new ApplicationComponentImpl(applicationModule);
        }
    }

    public static final class ApplicationComponentImpl implements ApplicationComponent {
        private final ApplicationComponentImpl applicationComponentImpl = this;

        /**
         * Holds the DoubleCheck-wrapped factory: the first get() runs
         * ApplicationModule.provideApiClient, later calls return that same client, so every
         * injected task shares one OkHttpClient, its cache and interceptor.
         */
        private Provider<ApiClient> provideApiClientProvider;

        /**
         * Likewise one Gson per component; it is not the instance inside the ApiClient's
         * converter, since provideApiClient builds its own, though both share the same settings.
         */
        private Provider<Gson> provideGsonProvider;

        private ApplicationComponentImpl(ApplicationModule applicationModule) {

            initialize(applicationModule);
        }

        /**
         * Must run before any inject call, since the task inject methods dereference both provider
         * fields; the constructor calls it, so every built component is ready.
         */
        private void initialize(final ApplicationModule applicationModule) {
            Provider<ApiClient> apiClientFactory = ApplicationModule_ProvideApiClientFactory.create(applicationModule);
            Objects.requireNonNull(apiClientFactory);
            // Wrap each factory unless it is already wrapped
            this.provideApiClientProvider = DoubleCheck.provider(apiClientFactory);
            Provider<Gson> gsonFactory = ApplicationModule_ProvideGsonFactory.create(applicationModule);
            Objects.requireNonNull(gsonFactory);
            this.provideGsonProvider = DoubleCheck.provider(gsonFactory);
        }

        /**
         * No members are injected into BaseActivity; the call returns without touching the
         * activity.
         */
        @Override
        public void inject(BaseActivity activity) {

        }

        /**
         * Also a no-op for TrackingActivity.
         */
        @Override
        public void inject(TrackingActivity activity) {

        }

        @Override
        public void inject(NewsRssFeedAsyncTask newsRssFeedAsyncTask) {
            injectNewsRssFeedAsyncTask(newsRssFeedAsyncTask);
        }

        @Override
        public void inject(LoginAsyncTask loginAsyncTask) {
            injectLoginAsyncTask(loginAsyncTask);
        }

        @Override
        public void inject(SplitsAsyncTask splitsAsyncTask) {
            injectSplitsAsyncTask(splitsAsyncTask);
        }

        @Override
        public void inject(EventSplitsAsyncTask eventSplitsAsyncTask) {
            injectEventSplitsAsyncTask(eventSplitsAsyncTask);
        }

        @Override
        public void inject(LeaderAsyncTask leaderAsyncTask) {
            injectLeaderAsyncTask(leaderAsyncTask);
        }

        @Override
        public void inject(AgeGroupAsyncTask ageGroupAsyncTask) {
            injectAgeGroupAsyncTask(ageGroupAsyncTask);
        }

        private NewsRssFeedAsyncTask injectNewsRssFeedAsyncTask(NewsRssFeedAsyncTask instance) {
            // The news task gets only the API client; the other task types also receive the shared
            // Gson.
            NewsRssFeedAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
            return instance;
        }

        private LoginAsyncTask injectLoginAsyncTask(LoginAsyncTask instance) {
            LoginAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
            // If building the ApiClient throws on first use, DoubleCheck keeps nothing, so the
            // next injection retries the module call.
            LoginAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
            return instance;
        }

        private SplitsAsyncTask injectSplitsAsyncTask(SplitsAsyncTask instance) {
            SplitsAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
            SplitsAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
            return instance;
        }

        private EventSplitsAsyncTask injectEventSplitsAsyncTask(
                EventSplitsAsyncTask instance) {
            EventSplitsAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
            EventSplitsAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
            return instance;
        }

        private LeaderAsyncTask injectLeaderAsyncTask(
                LeaderAsyncTask instance) {
            LeaderAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
            LeaderAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
            return instance;
        }

        private AgeGroupAsyncTask injectAgeGroupAsyncTask(
                AgeGroupAsyncTask instance) {
            // The inject helpers return the instance, but the public inject methods ignore the
            // result since injection changes the task in place.
            AgeGroupAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
            AgeGroupAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
            return instance;
        }
    }
}
