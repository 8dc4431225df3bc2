package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

/**
 * Sets the injected fields of LeaderAsyncTask; DaggerApplicationComponent calls these for the API client
 * and for Gson, in that order.
 */
public final class LeaderAsyncTask_MembersInjector {
    public static void injectApiClient(LeaderAsyncTask instance, ApiClient apiClient) {
        instance.apiClient = apiClient;
    }

    public static void injectGson(LeaderAsyncTask instance, Gson gson) {
        instance.gson = gson;
    }
}
