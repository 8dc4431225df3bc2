package de.cyverix.app.common.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

/**
 * Sets the injected fields of SplitsAsyncTask; DaggerApplicationComponent calls these for the API client
 * and for Gson, in that order.
 */
public final class SplitsAsyncTask_MembersInjector {
    public static void injectApiClient(SplitsAsyncTask instance, ApiClient apiClient) {
        instance.apiClient = apiClient;
    }

    public static void injectGson(SplitsAsyncTask instance, Gson gson) {
        instance.gson = gson;
    }
}
