package de.cyverix.app.common.task.api

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.ApiClient
import de.cyverix.app.common.util.DateTimeTypeConverter
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * ApiHubWorker
 *
 * Eine Basisklasse [Worker] für den Aufruf der Hub API
 */
open class ApiHubWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    // @formatter:off
    /** Log TAG */
    val tag: String = "APP-LOG-1879-" + this.javaClass.simpleName
    /** Convenience-Reference for MikaApplication */
    val mikaApplication: MikaApplication = context.applicationContext as MikaApplication
    /** API Interface for the Hub API */
    val apiClient: ApiClient
    /** GSON instance for JSON parser */
    val gson : Gson

    /** User Agent (version name of the app) */
    private val userAgent: String = getUserAgent()
    /** Authorization header string (e.g. "Basic ...") */
    private val authorizationHeader: String = getAuthorizationHeader()
    /** HTTP response cache (10 MiB), one for each cache directory, shared by every worker run */
    private val httpCache: Cache = synchronized(httpCaches) {
        httpCaches.getOrPut(mikaApplication.cacheDir) { Cache(mikaApplication.cacheDir, 10485760L) }
    }
    // @formatter:on

    companion object {
        private val httpCaches = HashMap<File, Cache>()
    }

    /** Initializes the GSON instance and the REST API client */
    init {
        // Initialize GSON instance for JSON parser
        this.gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapter(org.joda.time.DateTime::class.java, DateTimeTypeConverter())
            .excludeFieldsWithoutExposeAnnotation().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        // Initialize Retrofit REST API client
        this.apiClient = provideApiClient()
    }

    /**
     * Calculates the authorization header string
     *
     * @return the authorization header string
     */
    private fun getAuthorizationHeader(): String {
        // Locale.US keeps the %d digits ASCII whatever the device locale is.
        val apiKeyCombined = String.format(
            Locale.US,
            "apiVersion=%d;apiKey=%s;%s:%s",
            1,
            mikaApplication.apiKey,
            "",
            ""
        )

        // Return the BasicAuth header
        val apiKeyBytes = apiKeyCombined.toByteArray()
        // NO_WRAP keeps the encoded value on one line; the default flag appends line breaks, which
        // a header value must not contain.
        return "Basic " + Base64.encodeToString(apiKeyBytes, Base64.NO_WRAP)
    }

    /**
     * Calculates the User Agent string (version name of the app)
     *
     * @return the User Agent string (version name of the app)
     */
    private fun getUserAgent(): String {
        val packageName = applicationContext.packageName
        // get the package manager object for this app
        val packageManager = applicationContext.packageManager
        // set version to an empty string as default
        var version = ""
        // If the package is not found, the version stays at its default and that is what goes into
        // the User-Agent header.
        try {
            // get the package info for this app
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // set the version from the app package into the variable
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, e.message!!)
        }
        return version
    }

    /**
     * Builds a REST API client for the Hub API
     *
     * @return a REST API client for the Hub API
     */
    private fun provideApiClient(): ApiClient {
        // Called from init after gson is assigned. userAgent, authorizationHeader and httpCache
        // are declared above init, so their initializers have already run here; moving them below
        // init would leave them null here.
        val okHttpClientBuilder = OkHttpClient.Builder()

        // Interceptor (Add custom Headers)
        okHttpClientBuilder.interceptors().add(Interceptor { chain ->
            val original = chain.request()
            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
            // header() replaces any value the call already set, so each request carries exactly
            // one of each header.
            requestBuilder.header("User-Agent", userAgent)
            requestBuilder.header("Authorization", authorizationHeader)
            requestBuilder.header("Content-Type", "application/json")
            val request = requestBuilder.build()
            val urlString = request.url.toString()
            Log.d(tag, "API Call [" + request.method + "]: " + urlString)

            // Track the API call, if Google Analytics is enabled
            if (mikaApplication.useGA == true) {
                // This is an application interceptor, so it runs once per call, even when OkHttp
                // answers from httpCache. Tracking happens only when useGA is exactly true, so a
                // null flag means no tracking.
                val defaultTracker: Tracker = mikaApplication.getDefaultTracker()
                defaultTracker.send(
                    HitBuilders.EventBuilder().set("&ec", "Action").set("&ea", "API Call").set("&el", urlString)
                        .build()
                )
            }

            // Execute request
            chain.proceed(request)
        })
        // Set standard timeout values
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS)

        // Set shared cache
        okHttpClientBuilder.cache(httpCache)

        // Build OkHttpClient instance
        val okHttpClient = okHttpClientBuilder.build()

        // Build REST adapter
        val retrofitBuilder = Retrofit.Builder()
        // Retrofit rejects a base URL whose path does not end in "/", which would make worker
        // construction throw.
        retrofitBuilder.baseUrl(mikaApplication.baseURL)
        // Responses are parsed with gson, so only @Expose fields are read, and JSON keys are
        // expected in lower_case_with_underscores.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.client(okHttpClient)
        val retrofit = retrofitBuilder.build()

        // Create REST API client
        return retrofit.create(ApiClient::class.java)
    }

    /**
     * Performs the background workload
     *
     * @return The outcome of this computation
     */
    @Throws(JSONException::class)
    override fun doWork(): Result {
        // The base implementation does no work; subclasses override this to make their call.
        return Result.success()
    }
}
