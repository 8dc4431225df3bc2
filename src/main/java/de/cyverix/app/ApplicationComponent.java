package de.cyverix.app;

import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.task.api.SplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask;
import de.cyverix.app.tracking.TrackingActivity;
import de.cyverix.app.tracking.task.api.LoginAsyncTask;

/**
 * The app's object graph, built by DaggerApplicationComponent from one ApplicationModule. Each
 * inject call fills the injected fields of the given object.
 */
public interface ApplicationComponent {
    void inject(BaseActivity activity);

    void inject(TrackingActivity activity);

    void inject(NewsRssFeedAsyncTask newsRssFeedAsyncTask);

    void inject(LoginAsyncTask loginAsyncTask);

    void inject(SplitsAsyncTask splitsAsyncTask);

    void inject(EventSplitsAsyncTask eventSplitsAsyncTask);

    void inject(LeaderAsyncTask leaderAsyncTask);

    void inject(AgeGroupAsyncTask ageGroupAsyncTask);
}
