package de.cyverix.app.tracking.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

/**
 * Sets the injected fields of LoginAsyncTask; DaggerApplicationComponent calls these for the API client
 * and for Gson, in that order.
 */
public final class LoginAsyncTask_MembersInjector {
    public static void injectApiClient(LoginAsyncTask instance, ApiClient apiClient) {
        instance.apiClient = apiClient;
    }

    public static void injectGson(LoginAsyncTask instance, Gson gson) {
        instance.gson = gson;
    }
}
