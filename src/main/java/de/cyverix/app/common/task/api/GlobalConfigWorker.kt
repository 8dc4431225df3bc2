/*
 * Loads the global app configuration in a background WorkManager job, reusing a stored copy until
 * its next-request time has passed. Otherwise it fetches the configuration over HTTP and parses it
 * once to learn the available languages. It then fills the @lang@ placeholder in the raw JSON and
 * parses the result again. The filled-in JSON is saved through the repository, and the parsed
 * object, stamped with its next reload time, is published on the application object.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.GlobalConfigData
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.util.InjectorUtils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

import java.util.Date
import java.util.Locale

class GlobalConfigWorker(context: Context, workerParameters: WorkerParameters) : ApiHubWorker(context, workerParameters) {

    private fun replaceLangTemplate(languagesAvailable: List<String>, jsonRaw: String): String {
        var json = jsonRaw
        if (languagesAvailable.isNotEmpty()) {
            for (lang: String in languagesAvailable) {
                val deviceLanguage = Locale.getDefault().language
                val availableLanguage = Locale(lang).language
                if (deviceLanguage == availableLanguage) {
                    json = json.replace("@lang@", lang)
                }
            }
            json = json.replace("@lang@", languagesAvailable[0])
        } else {
            Log.w(tag, "languagesAvailable does not contain any language")
        }
        return json
    }

    override fun doWork(): ListenableWorker.Result {
        Log.d(tag, "Work request enqueued ${id}")

        // Get Repository
        val repository = InjectorUtils.getGlobalConfigRepository(context)

        // Load next requestTimestamp
        val timestamp = repository.getNextRequest(mikaApplication.apiKey)
        // A stored copy is reused only while the next-request time lies in the future and a row
        // exists for this API key; otherwise control falls through to a network request.
        if (timestamp > System.currentTimeMillis()) {
            val data: GlobalConfigData? = repository.getByApiKey(mikaApplication.apiKey)
            if (data != null) {
                val config: GlobalConfig = data.globalConfig
                // There is a valid config in DB - we need to replace the set next reload time with the one from DB
                Log.d(tag, "Found valid GlobalConfig in DB. Next request on ${Date(timestamp)}")
                config.nextReloadTime = timestamp
                mikaApplication.globalConfig = config
                return ListenableWorker.Result.Success()
            }
        }

        // Otherwise request new data
        val service: Call<ResponseBody>? = apiClient.getGlobalConfig("mtappConfigGlobal", AppConstants.PARAM_USER_LANG)
        val response: Response<ResponseBody>? = service?.execute()
        if (response?.body() != null && response.isSuccessful) {
            val stringBody = response.body()!!.string()
            // This first parse is used only to read languagesAvailable; the object is dropped once
            // the placeholders are replaced.
            val globalConfig: GlobalConfig? = gson.fromJson(stringBody, GlobalConfig::class.java)
            if (globalConfig != null) {
                val modifiedStringBody = replaceLangTemplate(globalConfig.global.languagesAvailable, stringBody)
                if (modifiedStringBody.contains("@lang@")) {
                    Log.w(tag, "@lang@ in config remaining... Some URL's (Assets / Feeds) might not work!")
                }
                val nonNullGlobalConfig = gson.fromJson(modifiedStringBody, GlobalConfig::class.java)

                // Insert in DB
                val nextReloadTime = System.currentTimeMillis() + nonNullGlobalConfig.global.updateInterval * 1000
                // The reload time above treats updateInterval as seconds, so 3600 gives the
                // current time plus 3,600,000 ms.
                val data = GlobalConfigData(mikaApplication.apiKey, System.currentTimeMillis(), modifiedStringBody)
                repository.insert(data)

                Log.d(tag, "Stored GlobalConfig in DB. Next request on ${Date(nextReloadTime)}")

                // Set next reload timestamp on the new GlobalConfig object and write it to application
                nonNullGlobalConfig.nextReloadTime = nextReloadTime
                mikaApplication.globalConfig = nonNullGlobalConfig
                return ListenableWorker.Result.Success()
            }
        }
        // Reached when no call is built, the response is unsuccessful or has no body, or the first
        // parse yields null.
        return ListenableWorker.Result.Failure()
    }
}
