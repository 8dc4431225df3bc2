package de.cyverix.app.news.task.api;

import de.cyverix.app.common.ApiClient;

/**
 * Sets the one injected field of NewsRssFeedAsyncTask, the API client.
 */
public final class NewsRssFeedAsyncTask_MembersInjector {
    public static void injectApiClient(NewsRssFeedAsyncTask instance, ApiClient apiClient) {
        instance.apiClient = apiClient;
    }
}
