package de.cyverix.app.tracking.task.api

import android.os.AsyncTask
import android.util.Log

import com.google.gson.Gson

import de.cyverix.app.common.ApiClient
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.dom.RecordLocator

import javax.inject.Inject

/**
 * Record locator login of LoginActivity: execute with the registration id. The locator is looked
 * up at the timing service and checked against the validation input for the module's validation
 * field; LoginActivity.onLogInResult gets it, or null when the login failed.
 */
class LoginAsyncTask(
    private val activity: LoginActivity,
    private val validation: String?,
    private val validationField: String?
) : AsyncTask<String, Void, RecordLocator?>() {

    /**
     * Set by component.inject in the constructor (LoginAsyncTask_MembersInjector).
     */
    @Inject @JvmField var apiClient: ApiClient? = null
    @Inject @JvmField var gson: Gson? = null

    private val tag: String = "EXAMPLE-EVENT-1879-LoginAsyncTask"

    init {
        activity.mikaApplication.component.inject(this)
    }

    override fun doInBackground(vararg params: String?): RecordLocator? {
        val registrationId = params.firstOrNull()
        if (registrationId.isNullOrBlank()) return null
        try {
            val response = apiClient!!.getRecordLocator(registrationId).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                Log.w(tag, "Record locator $registrationId not found; Response code: ${response.code()}")
                return null
            }
            val locator = gson!!.fromJson(body.string(), RecordLocator::class.java)
            return if (locator?.participantId != null && locator.isValidatedBy(validationField, validation)) locator else null
        } catch (e: Exception) {
            Log.e(tag, "Could not process record locator $registrationId", e)
            return null
        }
    }

    override fun onPostExecute(result: RecordLocator?) {
        activity.onLogInResult(result)
    }
}
