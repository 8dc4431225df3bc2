package de.cyverix.app.common

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's own settings, kept in the default SharedPreferences (the store ApplicationModule
 * provides), each under the name of its key.
 */
object SharedPrefsManager {

    enum class Key(val key: String) {
        /** How often the notification permission was asked for (Int). */
        NOTIFICATION_PERMISSION_ATTEMPTS("notification_permission_attempts"),
        /** Shows the debug menu (Boolean). */
        DEBUG_ENABLED("debug_enabled"),
        /** Distances in km rather than miles (Boolean; absent counts as metric at the callers). */
        METRIC_UNITS("metric_units"),
        /** The timing service's environment, the name of an AppConstants.AppEnvironmentEnum (String). */
        APP_ENVIRONMENT("app_environment"),
        /** API key per environment (String); absent means the one from res/values. */
        API_KEY_TEST("api_key_test"),
        API_KEY_STAGE("api_key_stage"),
        API_KEY_PROD("api_key_prod"),
        /** Base URL per environment (String, ending in "/"); absent means the one from res/values. */
        BASE_URL_TEST("base_url_test"),
        BASE_URL_STAGE("base_url_stage"),
        BASE_URL_PROD("base_url_prod")
    }

    private fun prefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The stored value, read with the type of [default]; [default] when nothing is stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(context: Context, key: Key, default: T): T? {
        val prefs = prefs(context)
        if (!prefs.contains(key.key)) {
            return default
        }
        val value: Any? = when (default) {
            is Boolean -> prefs.getBoolean(key.key, default)
            is Int -> prefs.getInt(key.key, default)
            is Long -> prefs.getLong(key.key, default)
            is Float -> prefs.getFloat(key.key, default)
            is String -> prefs.getString(key.key, default)
            else -> prefs.all[key.key]
        }
        return value as T?
    }

    /**
     * Stores [value] under [key] with its own type; null removes the key.
     */
    fun set(context: Context, key: Key, value: Any?) {
        val editor = prefs(context).edit()
        when (value) {
            null -> editor.remove(key.key)
            is Boolean -> editor.putBoolean(key.key, value)
            is Int -> editor.putInt(key.key, value)
            is Long -> editor.putLong(key.key, value)
            is Float -> editor.putFloat(key.key, value)
            is Enum<*> -> editor.putString(key.key, value.name)
            else -> editor.putString(key.key, value.toString())
        }
        editor.apply()
    }

    fun addNotificationPermissionAttempt(context: Context) {
        val attempts = get(context, Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0) ?: 0
        set(context, Key.NOTIFICATION_PERMISSION_ATTEMPTS, attempts + 1)
    }

    /**
     * The stored environment; PROD when none (or an unknown name) is stored.
     */
    fun getAppEnvironment(context: Context): AppConstants.AppEnvironmentEnum {
        val name = get(context, Key.APP_ENVIRONMENT, "") ?: ""
        return AppConstants.AppEnvironmentEnum.values().firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }
            ?: AppConstants.AppEnvironmentEnum.PROD
    }
}
