/*
 * Fetches one page of leaders at a split on a background thread and delivers it to the leaderboard
 * activity on the main thread, tagged with the page's start. Page start and size are fixed when
 * the task is built, so each page needs its own task. The constructor injects the API client and
 * Gson before execute. doInBackground requests synchronously and returns the whole parsed wrapper,
 * so the total count travels with the page. Any failure gives null.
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
import de.cyverix.app.leaderboard.dom.Leader;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads one page of the leaders at a split, fastest first.
 * execute(meetingId, eventKey, splitKey, sex, ageGroup), blank sex or age group for all. The page,
 * or null when the request or parsing failed, goes to the activity with the page start.
 */
public class LeaderAsyncTask extends AsyncTask<String, Void, LeaderAsyncTask.LeaderList> {

    private final String TAG = "EXAMPLE-APP-LeaderAsyncTask";
    private final LeaderboardActivity activity;
    /**
     * Sent as the paging offset and echoed back in onPostExecute so the activity can place the
     * page.
     */
    private final int pageStart;
    /**
     * Upper bound on leaders per page, passed straight to the API.
     */
    private final int pageMaxCount;

    @Inject ApiClient apiClient;
    @Inject Gson gson;

    /**
     * The activity's application must be a MikaApplication. After injection, apiClient and gson
     * are ready for doInBackground.
     */
    public LeaderAsyncTask(final LeaderboardActivity activity, int pageStart, int pageMaxCount) {
        this.activity = activity;
        this.pageStart = pageStart;
        this.pageMaxCount = pageMaxCount;

        // Inject
        ((MikaApplication) activity.getApplication()).getComponent().inject(this);
    }

    @Override
    protected LeaderList doInBackground(String... params) {
        // params needs five entries: meeting id, event key, split key, sex, age group. A shorter
        // array throws outside the try.
        String meetingId = params[0];
        String eventKey = params[1];
        String splitKey = params[2];

        try {
            // Blocks this worker thread; sex and age group (params[3], params[4]) pass through
            // unchanged, with the paging values and the user language.
            Response<ResponseBody> response = apiClient.getLeader(meetingId, eventKey, splitKey, params[3], params[4],
                    pageStart, pageMaxCount, AppConstants.INSTANCE.getPARAM_USER_LANG()).execute();

            if (response.isSuccessful() && response.body() != null) {
                LeaderList leaderList = gson.fromJson(response.body().string(), LeaderList.class);
                // The wrapper is returned only when leaders is present; an empty array still
                // counts as success.
                if (leaderList != null && leaderList.leaders != null) {
                    return leaderList;
                }
                Log.i(TAG, "Leader Response contains no leaders");
            } else {
                Log.w(TAG, String.format("Could not process Get-Leader for eventKey: %s and splitKey: %s ; Response code: %s",
                        eventKey, splitKey, response.code()));
            }
        } catch (Exception e) {
            // Both keys are logged so a failed page can be traced to its split.
            Log.e(TAG, String.format("Could not process Get-Leader for eventKey: %s and splitKey: %s; ExceptionMsg: %s",
                    eventKey, splitKey, e), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(LeaderList leaderList) {
        // pageStart goes along even when leaderList is null, so the activity knows which page
        // failed.
        activity.onLeadersLoaded(pageStart, leaderList);
    }

    /**
     * One page of leaders; count is the number of leaders over all pages.
     */
    public static final class LeaderList {
        @Expose @SerializedName("leaders") List<Leader> leaders;
        /**
         * Stays 0 when the response omits count.
         */
        @Expose @SerializedName("count") int count;

        public List<Leader> getLeaders() {
            return leaders;
        }

        public int getCount() {
            return count;
        }
    }
}
