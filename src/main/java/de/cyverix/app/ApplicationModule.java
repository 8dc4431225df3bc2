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

import ea.a_2;

import gf.h0_2;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sd.c_2;
import sd.u_2;
import sd.x_2;
import sd.z_2;

import td.b_2;

import v5.e_2;
import v5.h_2;

public class ApplicationModule {
    private final String TAG = "ACME-CITY-1879-" + ApplicationModule.class.getSimpleName();

    private final MikaApplication application;
    private final c_2 httpCache;
    private final String apiKey, baseURL, userAgent, authorizationHeader;

    public ApplicationModule(MikaApplication application) {
        this.application = application;
        // The cache directory comes from the application; the size argument is 10 * 1024 * 1024 =
        // 10,485,760.
        this.httpCache = new c_2(application.getCacheDir(), 10 * 1024 * 1024);

        apiKey = application.getApiKey();
        baseURL = application.getBaseURL();
        // These two must stay after apiKey is assigned, because getAuthorizationHeader reads
        // apiKey. Both values are then fixed for the module's lifetime.
        userAgent = getUserAgentHeader();
        authorizationHeader = getAuthorizationHeader();

        // This runs last and throws if a Picasso singleton already exists, so a second module
        // cannot be constructed in the same process.
        initPicasso();
    }

    private String getAuthorizationHeader() {
        // Locale.US keeps %d as ASCII digits. With apiKey "abc", the encoded text is
        // "apiVersion=1;apiKey=abc;:". NO_WRAP keeps the Base64 output on one line, as a header
        // value needs.
        return "Basic " + Base64.encodeToString(String.format(Locale.US, "apiVersion=%d;apiKey=%s;%s:%s", 1, apiKey, "", "").getBytes(), Base64.NO_WRAP);
    }

    private String getUserAgentHeader() {
        PackageManager packageManager = application.getPackageManager();
        String userAgent = "";
        try {
            // If the package lookup fails, the user agent stays the empty string and is still
            // sent.
            userAgent = packageManager.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        Log.v(TAG, String.format(Locale.US, "Using HTTP User-Agent: '%s'", userAgent));
        return userAgent;
    }

    private void initPicasso() {
        final a_2 downloader = new a_2(application);
        Picasso.Builder builder = new Picasso.Builder(application);
        if (builder.b != null) {
            throw new IllegalStateException("Downloader already set.");
        }
        builder.b = downloader;
        final Picasso p = builder.a();
        p.k = false;
        p.l = false;
        // Locking Picasso.class makes the check and the assignment atomic, so only one caller can
        // install the singleton.
        synchronized (Picasso.class) {
            if (Picasso.n != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            Picasso.n = p;
        }
    }

    public VersionInfo provideVersionInfo() {
        // The lambda returns the userAgent captured at construction, so every call gives the same
        // value.
        return () -> userAgent;
    }

    public Gson provideGson() {
        // Only fields marked @Expose are read or written. Java names map to underscores, so
        // "startTime" becomes "start_time".
        return new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .registerTypeAdapter(se.b_2.class, new DateTimeTypeConverter())
            .excludeFieldsWithoutExposeAnnotation()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    }

    public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    public c_2 provideHttpCache() {
        return httpCache;
    }

    /**
     * Each call builds a new interceptor, HTTP client and Retrofit instance.
     */
    public ApiClient provideApiClient() {
        // Adds the client headers to every API request
        final u_2 interceptor = chain -> {
            final z_2 request = chain.f();
            final z_2.a_2 requestBuilder = new z_2.a_2(request);
            requestBuilder.a("User-Agent", userAgent);
            requestBuilder.a("Authorization", authorizationHeader);
            requestBuilder.a("Content-Type", "application/json");
            final z_2 authenticatedRequest = requestBuilder.b();
            final String url = authenticatedRequest.a.i;
            Log.d(TAG, String.format("ApplicationModule: API Call [%s]: %s", authenticatedRequest.b, url));

            // When analytics is enabled, every API request also sends one event, with the full
            // request URL as its label.
            if(application.getUseGA()) {
                h_2 mTracker = application.getDefaultTracker();
                e_2<v5.c_2> event = new v5.c_2();
                event.b("&ec", "Action");
                event.b("&ea", "API Call");
                event.b("&el", url);
                mTracker.d(event.a());
            }

            // The request goes on with the added headers; the response is returned unchanged.
            return chain.a(authenticatedRequest);
        };

        final x_2.a_2 builder = new x_2.a_2();
        builder.c.add(interceptor);

        builder.s = b_2.b(TimeUnit.SECONDS);
        builder.u = b_2.b(TimeUnit.SECONDS);
        builder.t = b_2.b(TimeUnit.SECONDS);
        builder.k = httpCache;

        final x_2 client = new x_2(builder);
        final h0_2.a_2 retrofitBuilder = new h0_2.a_2();
        retrofitBuilder.a(baseURL);
        final Gson gson = provideGson();
        // A null Gson is rejected before it can reach the converter.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        retrofitBuilder.d.add(new hf.a_2(gson));
        retrofitBuilder.b = client;

        return (ApiClient) retrofitBuilder.b().b();
    }

    public Application provideApplication() {
        return this.application;
    }
}
