package de.cyverix.app.common.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.push.AWSUtils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Push subscriptions: the favorite, login, timing and news topics of a meeting, named by AWSUtils
 * for the current environment and subscribed with this device's SNS endpoint. The SNS calls run
 * one after another on a background thread, in the order they were asked for. The subscription
 * ARN of each subscribed topic is stored, so it can be unsubscribed after a restart.
 */
class NotificationsRepository private constructor(private val mikaApplication: MikaApplication) {
    private val LOG_TAG: String = "MIKA-RIGA-1879-NotificationsRepository"

    private val scope = CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "push-subscriptions").apply { isDaemon = true }
    }.asCoroutineDispatcher())

    /** Topic name to subscription ARN. */
    private val subscriptions: SharedPreferences =
        mikaApplication.getSharedPreferences(PREFS_SUBSCRIPTIONS, Context.MODE_PRIVATE)

    private val tokenReady = CountDownLatch(1)
    @Volatile private var fcmToken: String? = null

    // Read and written on the background thread only.
    private var environment: AppConstants.AppEnvironmentEnum? = null
    private var endpointArn: String? = null

    init {
        // The token listener is called on the main thread.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            fcmToken = token
            tokenReady.countDown()
        }
    }

    fun subscribeFavorite(meetingId: String, participantId: String) {
        enqueue {
            // Favorites are subscribed only while timing push is on for the meeting; switching it
            // on subscribes every favorite (subscribeTimingPush).
            if (meetingPrefsRepository().isTimingPushActive(meetingId)) {
                subscribe(AWSUtils.getTopicNameForFavorite(meetingId, participantId))
            }
        }
    }

    fun unsubscribeFavorite(meetingId: String, participantId: String) {
        enqueue { unsubscribe(AWSUtils.getTopicNameForFavorite(meetingId, participantId)) }
    }

    /**
     * Subscribes the topic of the participant logged in to the meeting.
     */
    fun subscribeLogin(meetingId: String) {
        // The open meeting's login is set in memory at once, before its row is written.
        val currentLoginId = if (meetingId == mikaApplication.meetingId) mikaApplication.getMeetingPrefs()?.loginId else null
        enqueue {
            val loginId = currentLoginId ?: meetingPrefsRepository().getPrefsByMeetingId(meetingId)?.loginId
            if (loginId.isNullOrBlank()) {
                Log.w(LOG_TAG, "No login for meeting $meetingId, nothing to subscribe")
            } else {
                subscribe(AWSUtils.getTopicNameForParticipant(meetingId, loginId))
            }
        }
    }

    fun subscribeNewsPush(meetingId: String, moduleName: String) {
        enqueue { subscribe(AWSUtils.getTopicNameForNews(meetingId, moduleName)) }
    }

    fun unsubscribeNewsPush(meetingId: String, moduleName: String) {
        enqueue { unsubscribe(AWSUtils.getTopicNameForNews(meetingId, moduleName)) }
    }

    /**
     * Timing push: the split times of the meeting's favorites, one topic each.
     */
    fun subscribeTimingPush(meetingId: String) {
        enqueue {
            InjectorUtils.getFavoritesRepository(mikaApplication).getAllIdsStatic(meetingId).forEach { participantId ->
                subscribe(AWSUtils.getTopicNameForFavorite(meetingId, participantId))
            }
        }
    }

    fun unsubscribeTimingPush(meetingId: String) {
        enqueue {
            // Every favorite topic of the meeting that is subscribed, also of favorites removed since.
            val prefix = AWSUtils.getTopicNameForFavorite(meetingId, "")
            subscriptions.all.keys.filter { it.startsWith(prefix) }.forEach { unsubscribe(it) }
        }
    }

    private fun meetingPrefsRepository() = InjectorUtils.getMeetingPrefsRepository(mikaApplication)

    private fun enqueue(work: () -> Unit) {
        scope.launch {
            // The environment names the topics: after a switch AWSUtils is initialized again.
            val current = SharedPrefsManager.getAppEnvironment(mikaApplication)
            if (current != environment) {
                AWSUtils.init(mikaApplication)
                environment = current
            }
            try {
                work()
            } catch (e: RuntimeException) {
                Log.e(LOG_TAG, "Push subscription failed: ${e.message}", e)
            }
        }
    }

    private fun subscribe(topicName: String) {
        if (subscriptions.contains(topicName)) {
            Log.d(LOG_TAG, "Already subscribed to $topicName")
            return
        }
        val endpoint = getEndpointArn() ?: return
        val topicArn = AWSUtils.createTopic(topicName) ?: return
        val subscriptionArn = AWSUtils.subscribeTopic(topicArn, endpoint) ?: return
        subscriptions.edit().putString(topicName, subscriptionArn).apply()
        Log.i(LOG_TAG, "Subscribed to $topicName")
    }

    private fun unsubscribe(topicName: String) {
        val subscriptionArn = subscriptions.getString(topicName, null) ?: return
        if (AWSUtils.unSubscribeTopic(subscriptionArn)) {
            subscriptions.edit().remove(topicName).apply()
            Log.i(LOG_TAG, "Unsubscribed from $topicName")
        }
    }

    /**
     * This device's SNS endpoint, registered on first use. It waits for the device token and for
     * the credentials AWSUtils.init builds in the background.
     */
    private fun getEndpointArn(): String? {
        endpointArn?.let { return it }
        val deadline = System.currentTimeMillis() + SETUP_TIMEOUT_MS
        if (!tokenReady.await(SETUP_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            Log.w(LOG_TAG, "No device token, push subscriptions not possible")
            return null
        }
        while (AWSUtils.credentialsProvider == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(SETUP_POLL_MS)
        }
        endpointArn = AWSUtils.registerDeviceEndpoint(fcmToken!!, null)
        return endpointArn
    }

    companion object {
        private const val PREFS_SUBSCRIPTIONS = "push_subscriptions"
        private const val SETUP_TIMEOUT_MS = 10_000L
        private const val SETUP_POLL_MS = 20L

        @Volatile private var instance: NotificationsRepository? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: NotificationsRepository(context.applicationContext as MikaApplication).also { instance = it }
            }
    }
}
