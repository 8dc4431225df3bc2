package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

/**
 * Sets the injected fields of AgeGroupAsyncTask; DaggerApplicationComponent calls these for the API client
 * and for Gson, in that order.
 */
public final class AgeGroupAsyncTask_MembersInjector {
    public static void injectApiClient(AgeGroupAsyncTask instance, ApiClient apiClient) {
        instance.apiClient = apiClient;
    }

    public static void injectGson(AgeGroupAsyncTask instance, Gson gson) {
        instance.gson = gson;
    }
}
