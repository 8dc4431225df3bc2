package de.cyverix.app.tracking

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.cyverix.app.common.task.api.ApiHubWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.dom.RecordLocator
import java.io.IOException

/**
 * Record locator login of LoginFragment: looks the registration id up at the timing service, checks
 * the validation input against the locator's value of the module's validation field and, as
 * LoginActivity.onLogInResult does, stores the login of the open meeting (so that
 * MeetingViewModel.loginId holds the participant once this work has succeeded), removes the
 * participant from the favorites and subscribes the login push. A relay team's locator is not
 * stored: its participant id is the output "relayParticipantId", for the member choice. A failure
 * carries its reason in the output "cause".
 */
class LoginWorker(context: Context, workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {

    companion object {
        const val INPUT_REGISTRATION_ID = "registrationId"
        const val INPUT_VALIDATION = "validation"
        const val INPUT_VALIDATION_FIELD = "validationField"
        const val OUTPUT_CAUSE = "cause"
        const val OUTPUT_RELAY_PARTICIPANT_ID = "relayParticipantId"

        const val CAUSE_NO_MEETING = "no meeting"
        const val CAUSE_NETWORK = "network"
        const val CAUSE_UNKNOWN_RECORD_LOCATOR = "unknown record locator"
        const val CAUSE_VALIDATION = "validation failed"
    }

    private fun failure(cause: String): ListenableWorker.Result {
        Log.w(tag, "Login failed: $cause")
        return ListenableWorker.Result.failure(workDataOf(OUTPUT_CAUSE to cause))
    }

    override fun doWork(): ListenableWorker.Result {
        val meetingId = mikaApplication.meetingId ?: return failure(CAUSE_NO_MEETING)
        val registrationId = inputData.getString(INPUT_REGISTRATION_ID)
        if (registrationId.isNullOrBlank()) return failure(CAUSE_UNKNOWN_RECORD_LOCATOR)

        val response = try {
            apiClient.getRecordLocator(registrationId).execute()
        } catch (e: IOException) {
            Log.e(tag, "Record locator request failed", e)
            return failure(CAUSE_NETWORK)
        }
        // The service answers 404 for an id it does not know.
        val body = response.body()
        if (!response.isSuccessful || body == null) return failure(CAUSE_UNKNOWN_RECORD_LOCATOR)
        val locator = gson.fromJson(body.string(), RecordLocator::class.java)
        if (locator?.participantId == null) return failure(CAUSE_UNKNOWN_RECORD_LOCATOR)

        if (!locator.isValidatedBy(inputData.getString(INPUT_VALIDATION_FIELD), inputData.getString(INPUT_VALIDATION))) {
            return failure(CAUSE_VALIDATION)
        }

        if (locator.relay == true) {
            return ListenableWorker.Result.success(workDataOf(OUTPUT_RELAY_PARTICIPANT_ID to locator.participantId))
        }

        // make sure Participant is not stored as favorite
        InjectorUtils.getFavoritesRepository(applicationContext).removeFavorite(meetingId, locator.participantId)
        val notificationsRepository = if (mikaApplication.globalConfig?.global?.pushEnabled == true) InjectorUtils.getNotificationsRepository(applicationContext) else null
        if (mikaApplication.meetingPrefs?.favoritesPush == true) notificationsRepository?.unsubscribeFavorite(meetingId, locator.participantId)
        // setLogin updates the in-memory prefs of the open meeting at once, before this work ends.
        InjectorUtils.getMeetingPrefsRepository(applicationContext)
            .setLogin(meetingId, locator.participantId, locator.personId, locator.recordLocatorId)
        notificationsRepository?.subscribeLogin(meetingId)
        Log.i(tag, "Logged in RecordLocator: ${locator.recordLocatorId} ; Participant: ${locator.participantId}")
        return ListenableWorker.Result.success()
    }
}
