package de.cyverix.app.common

import java.util.Locale

object AppConstants {

    /**
     * The value of the "lang" query parameter: the device language (e.g. "de"), read at each
     * call, so a change of the system language applies to the next request.
     */
    val PARAM_USER_LANG: String
        get() = Locale.getDefault().language

    const val INTENT_KEY_MODULE_NAME = "intent_key_module_name"

    const val INTENT_KEY_PARTICIPANT_ID = "intent_key_participant_id"

    /**
     * Every push topic name starts with this, followed by the environment name.
     */
    const val AWS_TOPIC_PREFIX = "mtapp-"

    /**
     * The timing service's environments. Each one has its own base URL and API key (see
     * MikaApplication.getBaseURL/getApiKey); the current one is stored by SharedPrefsManager.
     */
    enum class AppEnvironmentEnum {
        TEST, STAGE, PROD
    }
}
