package de.cyverix.app.push

import android.content.Context
import android.os.Build
import android.util.Log

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.sns.AmazonSNSClient
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult
import com.amazonaws.services.sns.model.CreateTopicResult
import com.amazonaws.services.sns.model.DeleteEndpointRequest
import com.amazonaws.services.sns.model.SubscribeResult

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager

import kotlinx.coroutines.CoroutineScope


import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch

/**
 * Interface for Logic related to AWS
 */
interface AWSUtilsBase {

    var credentialsProvider: CognitoCredentialsProvider?
    var environmentName: String


    /**
     * Initialize with Application Context
     *
     * @param context - Applications Context
     */
    fun init(context: Context) {
        Log.d(TAG, "Initializing...")
        // The when is exhaustive over the enum, so a new environment will not compile until it is
        // given a name here. The name is embedded in every topic name below.
        environmentName = when (SharedPrefsManager.getAppEnvironment(context)) {
            AppConstants.AppEnvironmentEnum.TEST -> "testing"
            AppConstants.AppEnvironmentEnum.STAGE -> "staging"
            AppConstants.AppEnvironmentEnum.PROD -> "production"
        }

        // Build the Cognito credentials provider off the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // The provider is assigned asynchronously. Until it is set, createSNSClient throws
            // IllegalStateException, which the SNS methods catch as a RuntimeException and turn
            // into null or false.
            credentialsProvider = CognitoCachingCredentialsProvider(
                    context,
                    AWSUtils.IDENTITY_POOL_ID, AWSUtils.REGION
            )
        }
    }

    /**
     * Register a device token as an SNS platform endpoint using credentials from the Cognito pool
     *
     * @param fcmToken - Firebase Cloud Messaging access token
     * @param userData - User data
     * @return user Endpoint ARN
     */
    fun registerDeviceEndpoint(fcmToken: String, userData: String?): String? {
        // The fcmToken must be at least 50 characters long. A shorter token throws here, outside
        // the try block, so the exception reaches the caller.
        Log.v(TAG, "RegisterDeviceEndpoint('${fcmToken.substring(0, 50)}', '$userData')")

        var arn: String? = null
        try {
            val endpointRequest = CreatePlatformEndpointRequest()
            endpointRequest.token = fcmToken
            endpointRequest.platformApplicationArn = "arn:aws:sns:eu-central-1:000000000000:app/GCM/PLATFORM_APPLICATION_PLACEHOLDER"
            // The custom user data is MANUFACTURER:MODEL. A non-null userData that passes the
            // not-blank check is appended as a third field, giving MANUFACTURER:MODEL:userData.
            endpointRequest.customUserData = if (userData.isNullOrBlank()) {
                Build.MANUFACTURER + ":" + Build.MODEL
            } else {
                Build.MANUFACTURER + ":" + Build.MODEL + ":" + userData
            }

            val response: CreatePlatformEndpointResult? =
                    createSNSClient().createPlatformEndpoint(endpointRequest)

            if (response != null) {
                arn = response.endpointArn
            }

        } catch (e: RuntimeException) {
            Log.e(TAG, "FAILED: RegisterDeviceEndpoint('${fcmToken.substring(0, 50)}', '$userData')\n'${e.message}'", e)
        }

        return arn
    }

    /**
     * Delete a device's SNS platform endpoint using credentials from the Cognito pool
     *
     * @param endpointARN - User endpoint ARN - Returned from RegisterDeviceEndpoint
     */
    fun unRegisterDeviceEndpoint(endpointARN: String) {
        Log.v(TAG, "UnRegisterDeviceEndpoint('$endpointARN')")

        try {
            val endpointRequest = DeleteEndpointRequest()
            endpointRequest.endpointArn = endpointARN
            createSNSClient().deleteEndpoint(endpointRequest)
        } catch (e: RuntimeException) {
            Log.e(TAG, "FAILED: UnRegisterDeviceEndpoint('$endpointARN')\n'${e.message}'", e)
        }
    }

    /**
     * Generate an SNS Topic using credentials from the Cognito pool
     *
     * @param topicName - Name of the topic
     * @return String Topic ARN
     */
    fun createTopic(topicName: String): String? {
        Log.v(TAG, "CreateTopic('$topicName')")

        var arn: String? = null

        try {
            // A response of null leaves arn as null, the same result as a failed call.
            val response: CreateTopicResult? = createSNSClient().createTopic(topicName)
            if (response != null) {
                arn = response.topicArn
            }
        } catch (e: RuntimeException) {
            Log.e(TAG, "FAILED: CreateTopic('$topicName')\n'${e.message}'", e)
        }

        return arn
    }

    /**
     * Subscribes a single Endpoint to a Topic using credentials from the Cognito pool
     *
     * @param topicArn    - Topic ARN
     * @param endpointARN - Device ARN
     * @return Subscription ARN
     */
    fun subscribeTopic(topicArn: String?, endpointARN: String): String? {
        Log.v(TAG, "SubscribeTopic '$topicArn', '$endpointARN'")
        try {
            val response: SubscribeResult? =
                    createSNSClient().subscribe(topicArn, "application", endpointARN)

            if (response != null) {
                return response.subscriptionArn
            }
        } catch (e: RuntimeException) {
            Log.e(TAG, "FAILED: SubscribeTopic '$topicArn', '$endpointARN'\n'${e.message}'", e)
        }
        return null
    }

    /**
     * Removes a Subscription from an endpoint using credentials from the Cognito pool
     *
     * @param subscriptionArn- Subscription ARN
     * @return true if we sent the request through OK
     */
    fun unSubscribeTopic(subscriptionArn: String): Boolean {
        Log.v(TAG, "UnSubscribeTopic('$subscriptionArn')")
        try {
            createSNSClient().unsubscribe(subscriptionArn)
            // The method returns true whenever the call completes without throwing.
            return true
        } catch (e: RuntimeException) {
            Log.e(TAG, "FAILED: UnSubscribeTopic('$subscriptionArn')\n'${e.message}'", e)
        }
        return false
    }


    /**
     * Returns an SNS client with credentials from the Cognito pool
     */
    private fun createSNSClient(): AmazonSNSClient {

        // The credentials must be non-null before the !! on the next line. Because init fills them
        // in asynchronously, this check can fail if a call comes right after init.
        if (credentialsProvider?.credentials == null) {
            throw IllegalStateException("Call AWSUtils.init() first")
        }

        // A new client is built on every call, so each request uses the provider's current
        // credentials.
        val client = AmazonSNSClient(credentialsProvider!!.credentials)

        client.setRegion(RegionUtils.getRegion(AWSUtils.REGION.getName()))
        return client
    }

    /**
     * Returns the standard name for a News Topic
     *
     * @param meetingId  - Meeting Id
     * @param moduleName - Module name
     * @return standard Topic Name
     */
    fun getTopicNameForNews(meetingId: String, moduleName: String): String {
        // The module comes before the meeting id here, while the participant topics put the
        // meeting id first. For example, environment "testing", module "results" and meeting "42"
        // give prefix + "testing-news-results-42".
        return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-news-" + moduleName + "-" + meetingId
    }


    /**
     * Returns the standard name for a Participant Topic
     *
     * @param meetingId     - Meeting Id
     * @param participantId - Participant Id
     * @return standard Topic Name
     */
    fun getTopicNameForParticipant(meetingId: String, participantId: String): String {
        return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-participant-" + meetingId + "-" + participantId
    }

    /**
     * Returns the standard name for a Favorite Topic
     *
     * @param meetingId     - Meeting Id
     * @param participantId - Participant Id
     * @return standard Topic Name
     */
   fun getTopicNameForFavorite(meetingId: String, participantId: String): String {
        return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-favorite-" + meetingId + "-" + participantId
    }



    /**
     * Returns the standard name for a Participant News Topic
     *
     * @param meetingId  - Meeting Id
     * @param moduleName - Module name
     * @return standard Topic Name
     */
    fun getTopicNameForParticipantNews(meetingId: String, moduleName: String): String {
        return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-participantnews-" + moduleName + "-" + meetingId
    }


    /**
     * Returns the standard name for a PaidFavorite Topic
     *
     * @param meetingId     - Meeting Id
     * @param participantId - Participant Id
     * @return standard Topic Name
     */
    fun getTopicNameForPaidFavorite(meetingId: String, participantId: String): String {
        return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-paidfavorite-" + meetingId + "-" + participantId
    }



    /**
     *  Static Implementation for Constants
     */
    companion object {
        /**
         * This tag is used for every log line from these methods.
         */
        const val TAG = "MIKA-RIGA-1879-AWSUtils"
    }

}
