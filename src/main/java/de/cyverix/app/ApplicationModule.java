/*
 * Builds the app's shared networking and storage objects from one application instance. The
 * constructor reads the API key and base URL, takes the package version name as User-Agent,
 * prepares a Basic Authorization value and installs a Picasso singleton. The provide methods then
 * return default preferences, the response cache, a Gson for the API's JSON, and a Retrofit
 * ApiClient. That client's OkHttp client stamps the headers on each request and shares the cache.
 */
package de.cyverix.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.VersionInfo;
import de.cyverix.app.common.util.DateTimeTypeConverter;

import com.squareup.picasso.OkHttp3Downloader;

import retrofit2.Retrofit;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ApplicationModule {
    private final String TAG = "ACME-CITY-1879-" + ApplicationModule.class.getSimpleName();

    private final MikaApplication application;
    private final Cache httpCache;
    private final String apiKey, baseURL, userAgent, authorizationHeader;

    public ApplicationModule(MikaApplication application) {
        this.application = application;
        // 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory; this one Cache is both
        // returned by provideHttpCache and attached to the API client.
        this.httpCache = new Cache(application.getCacheDir(), 10 * 1024 * 1024);

        apiKey = application.getApiKey();
        baseURL = application.getBaseURL();
        userAgent = getUserAgentHeader();
        // apiKey must already be set here, since getAuthorizationHeader formats it into the
        // credential.
        authorizationHeader = getAuthorizationHeader();

        // Picasso takes a singleton only once per process, so building a second module would make
        // setSingletonInstance throw.
        initPicasso();
    }

    private String getAuthorizationHeader() {
        // With key abc the credential is apiVersion=1;apiKey=abc;: (empty user and password after
        // the last semicolon), Base64 encoded after Basic; NO_WRAP keeps line breaks out of the
        // header value.
        return "Basic " + Base64.encodeToString(String.format(Locale.US, "apiVersion=%d;apiKey=%s;%s:%s", 1, apiKey, "", "").getBytes(), Base64.NO_WRAP);
    }

    private String getUserAgentHeader() {
        PackageManager packageManager = application.getPackageManager();
        String userAgent = "";
        // If the package is not found the error is logged and requests carry an empty User-Agent.
        try {
            userAgent = packageManager.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        Log.v(TAG, String.format(Locale.US, "Using HTTP User-Agent: '%s'", userAgent));
        return userAgent;
    }

    private void initPicasso() {
        final OkHttp3Downloader downloader = new OkHttp3Downloader(application);
        Picasso.Builder builder = new Picasso.Builder(application);
        builder.downloader(downloader);
        final Picasso picasso = builder.build();
        picasso.setIndicatorsEnabled(false);
        picasso.setLoggingEnabled(false);
        Picasso.setSingletonInstance(picasso);
    }

    public VersionInfo provideVersionInfo() {
        return () -> userAgent;
    }

    public Gson provideGson() {
        // Each call makes a new Gson: only @Expose fields are mapped, startTime becomes
        // start_time, plain dates use a millisecond pattern with a numeric zone like +0100, and
        // Joda DateTime goes through DateTimeTypeConverter.
        return new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .registerTypeAdapter(org.joda.time.DateTime.class, new DateTimeTypeConverter())
            .excludeFieldsWithoutExposeAnnotation()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    }

    public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    public Cache provideHttpCache() {
        return httpCache;
    }

    public ApiClient provideApiClient() {
        // Adds the client headers to every API request
        final Interceptor interceptor = chain -> {
            final Request request = chain.request();
            final Request.Builder requestBuilder = request.newBuilder();
            // header() replaces any value already on the request, including ones from ApiClient
            // method annotations.
            requestBuilder.header("User-Agent", userAgent);
            requestBuilder.header("Authorization", authorizationHeader);
            requestBuilder.header("Content-Type", "application/json");
            final Request authenticatedRequest = requestBuilder.build();
            final String url = authenticatedRequest.url().toString();
            Log.d(TAG, String.format("ApplicationModule: API Call [%s]: %s", authenticatedRequest.method(), url));

            if(application.getUseGA()) {
                Tracker tracker = application.getDefaultTracker();
                HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
                event.set("&ec", "Action");
                event.set("&ea", "API Call");
                event.set("&el", url);
                tracker.send(event.build());
            }

            return chain.proceed(authenticatedRequest);
        };

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As an application interceptor it runs before the cache, so the log line and analytics
        // event occur even for cached responses.
        builder.interceptors().add(interceptor);

        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.cache(httpCache);

        final OkHttpClient client = builder.build();
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseURL);
        // A fresh Gson, separate from the instance the component injects but configured
        // identically.
        final Gson gson = provideGson();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(client);

        return retrofitBuilder.build().create(ApiClient.class);
    }

    public Application provideApplication() {
        return this.application;
    }
}
