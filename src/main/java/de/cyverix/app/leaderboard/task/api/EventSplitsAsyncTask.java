/*
 * Fetches the splits of one event, filtered by sex and age group, on a background thread and
 * passes them to the leaderboard activity on the main thread. The constructor injects the API
 * client and Gson through the application's component before any execute call. doInBackground
 * requests synchronously, parses the body into a wrapper and returns its splits list. Each failure
 * is logged and turns into null.
 */
package de.cyverix.app.leaderboard.task.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.leaderboard.LeaderboardActivity;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads the splits (timing points) of one event for a sex and age group.
 * execute(meetingId, eventKey, sex, ageGroup), blank sex or age group for all; the list, or null
 * when the request or parsing failed, goes to the activity.
 */
public class EventSplitsAsyncTask extends AsyncTask<String, Void, List<EventSplitsAsyncTask.EventSplit>> {

    private final String TAG = "EXAMPLE-APP-EventSplitsAsyncTask";
    private final LeaderboardActivity activity;

    @Inject ApiClient apiClient;
    @Inject Gson gson;

    /**
     * The activity's application must be a MikaApplication; injecting here means apiClient and
     * gson are set before doInBackground runs.
     */
    public EventSplitsAsyncTask(final LeaderboardActivity activity) {
        this.activity = activity;

        // Inject
        ((MikaApplication) activity.getApplication()).getComponent().inject(this);
    }

    @Override
    protected List<EventSplit> doInBackground(String... params) {
        // params needs four entries: meeting id, event key, sex, age group. A shorter array throws
        // outside the try, either here or at the call below.
        String meetingId = params[0];
        String eventKey = params[1];

        try {
            // params[2] and params[3] go to the API unchanged as the sex and age group filters.
            // The call blocks this worker thread.
            Response<ResponseBody> response = apiClient.getEventSplits(
                    meetingId, eventKey, params[2], params[3], AppConstants.INSTANCE.getPARAM_USER_LANG()).execute();

            if (response.isSuccessful() && response.body() != null) {
                // The body is read once as a string; fromJson gives null on empty input, which the
                // next check catches.
                EventSplitList eventSplitList = gson.fromJson(response.body().string(), EventSplitList.class);
                // An empty splits array is returned as an empty list; a missing field logs and
                // falls to null.
                if (eventSplitList != null && eventSplitList.splits != null) {
                    return eventSplitList.splits;
                }
                Log.i(TAG, "Event-Splits Response contains no splits");
            } else {
                Log.w(TAG, String.format("Could not process Get-Event-Splits for eventKey: %s ; Response code: %s",
                        eventKey, response.code()));
            }
        } catch (Exception e) {
            // IO and parse errors are both logged with their stack trace and end in null.
            Log.e(TAG, String.format("Could not process Get-Event-Splits for eventKey: %s; ExceptionMsg: %s", eventKey, e), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<EventSplit> splits) {
        // Main thread; null means the request or parsing failed.
        activity.onSplitsLoaded(splits);
    }

    /**
     * One split of an event, in course order.
     */
    public static final class EventSplit {
        @Expose @SerializedName("key") String key;
        @Expose @SerializedName("nameText") String nameText;

        public String getKey() {
            return key;
        }

        public String getNameText() {
            return nameText;
        }
    }

    /**
     * Matches the response's top-level object; only splits is read.
     */
    static final class EventSplitList {
        @Expose @SerializedName("splits") List<EventSplit> splits;
    }
}
