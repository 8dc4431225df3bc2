/*
 * Fetches the age groups of one event on a background thread and hands them to the leaderboard
 * activity on the main thread. The constructor fills the API client and Gson through the
 * application's component, so both are set before execute starts doInBackground. doInBackground
 * makes the request synchronously, parses the body into a wrapper and returns its inner list.
 * Every failing path logs and yields null.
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
 * Loads the age groups of one event. execute(meetingId, eventKey); the list, or null when the
 * request or parsing failed, goes to the activity.
 */
public class AgeGroupAsyncTask extends AsyncTask<String, Void, List<AgeGroupAsyncTask.AgeGroup>> {

    private final String TAG = "EXAMPLE-APP-AgeGroupAsyncTask";
    private final LeaderboardActivity activity;

    @Inject ApiClient apiClient;
    @Inject Gson gson;

    /**
     * The activity's application must be a MikaApplication, or the cast fails. Injection runs
     * here, before any execute call can reach doInBackground.
     */
    public AgeGroupAsyncTask(final LeaderboardActivity activity) {
        this.activity = activity;

        // Inject
        ((MikaApplication) activity.getApplication()).getComponent().inject(this);
    }

    @Override
    protected List<AgeGroup> doInBackground(String... params) {
        // params needs at least two entries, meeting id then event key. A shorter array throws
        // here, before the try.
        String meetingId = params[0];
        String eventKey = params[1];

        try {
            // execute() runs the Retrofit call on this worker thread; the user's language goes
            // along as the last query value.
            Response<ResponseBody> response =
                    apiClient.getEventAgeGroups(meetingId, eventKey, AppConstants.INSTANCE.getPARAM_USER_LANG()).execute();

            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body once. fromJson returns null for empty input, hence
                // the null check below.
                AgeGroupList ageGroupList = gson.fromJson(response.body().string(), AgeGroupList.class);
                // An empty ageGroups array still returns an empty list; only a missing field or
                // document reaches the info log.
                if (ageGroupList != null && ageGroupList.ageGroups != null) {
                    return ageGroupList.ageGroups;
                }
                Log.i(TAG, "Age-Groups Response contains no age groups");
            } else {
                Log.w(TAG, String.format("Could not process Get-Age-Groups for eventKey: %s ; Response code: %s",
                        eventKey, response.code()));
            }
        } catch (Exception e) {
            // Network and JSON errors alike end here and fall through to the null return.
            Log.e(TAG, String.format("Could not process Get-Age-Groups for eventKey: %s; ExceptionMsg: %s", eventKey, e), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<AgeGroup> ageGroups) {
        // Runs on the main thread, so the activity may touch its views; null tells it the load
        // failed.
        activity.onAgeGroupsLoaded(ageGroups);
    }

    /**
     * One age group of an event. sex is the sex its members have, blank for a mixed group.
     */
    public static final class AgeGroup {
        @Expose @SerializedName("key") String key;
        @Expose @SerializedName("nameText") String nameText;
        @Expose @SerializedName("sex") String sex;

        public String getKey() {
            return key;
        }

        public String getNameText() {
            return nameText;
        }

        public String getSex() {
            return sex;
        }
    }

    /**
     * Matches the response's top-level object; only its ageGroups array is read.
     */
    static final class AgeGroupList {
        @Expose @SerializedName("ageGroups") List<AgeGroup> ageGroups;
    }
}
