/*
 * Base class for the app's activities: it lazily builds the shared repositories, reads the global
 * configuration from the application object and shows shared system UI. If the application has no
 * configuration, for example after the process was restarted, reading globalConfig starts
 * SplashActivity and finishes the current activity. From onResume until onPause it registers
 * itself with the application as the current activity. It also runs the notification-permission
 * flow, with an attempt counter kept in shared preferences, adds a debug menu and sends a
 * screen-view hit to Analytics in onStart when the configuration enables it.
 */
package de.cyverix.app.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.gms.analytics.HitBuilders

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.GlobalConfigGlobal
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.settings.DebugActivity

import kotlin.math.ceil

abstract class BaseActivity : AppCompatActivity(), NamedScreen {
    companion object {
        const val PERMISSION_REQUEST_CODE_CAMERA = 10
        const val PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 11
        const val PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 12
        const val PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS = 22
    }

    val tag: String = "RACE-APP-1879-${javaClass.simpleName}"

    /**
     * Each repository is built on first access and reused for the rest of this activity's
     * lifetime.
     */
    val favoritesRepository: FavoritesRepository by lazy {
        InjectorUtils.getFavoritesRepository(this)
    }

    val splitResultRepository: SplitResultRepository by lazy {
        InjectorUtils.getSplitResultRepository(this)
    }

    val raceInfoRepository: RaceInfoRepository by lazy {
        InjectorUtils.getRaceInfoRepository(this)
    }

    val meetingPrefsRepository: MeetingPrefsRepository by lazy {
        InjectorUtils.getMeetingPrefsRepository(this)
    }

    /**
     * Evaluated once: if push is disabled, or the configuration is missing at first access, this
     * stays null for the activity's lifetime even if the configuration arrives later.
     */
    val notificationsRepository: NotificationsRepository? by lazy {
        if (globalConfig?.pushEnabled == true) {
            InjectorUtils.getNotificationsRepository(this)
        } else {
            Log.w(tag, "BaseActivity: Notification Repository requested, but globalPush is not enabled")
            null
        }
    }

    /**
     * Evaluated once, at first access; reading globalConfig here already starts the reload when
     * the application has no configuration.
     */
    val missingConfig: Boolean by lazy {
        globalConfig == null
    }

    open fun hasMeetingContext(): Boolean = false

    private val contentView: View get() { return findViewById(android.R.id.content) }

    /**
     * getIdentifier returns 0 when the system has no such dimension; the fallback rounds up, e.g.
     * at density 2.625, 24 × 2.625 = 63.0 gives 63 px, and at density 1.33, 31.92 gives 32 px.
     */
    fun calcStatusBarHeightPx(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val result = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Fallback: default status bar height of 24dp
            ceil((24 * resources.displayMetrics.density)).toInt()
        }
        return result
    }

    /**
     * A status bar strictly taller than 24dp, after AppUtils converts 24dp to pixels, is treated
     * as a notch.
     */
    fun hasTopNotch(): Boolean {
        return calcStatusBarHeightPx() > AppUtils.convertDpToPixel(24)
    }

    @SuppressLint("StringFormatInvalid")
    fun showNotificationPermissionMissingDialog() {
        val dlg = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        dlg.setTitle(mikaApplication.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE))
        dlg.setMessage(
            mikaApplication.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT)
        )
        dlg.setPositiveButton(
            mikaApplication.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS)
        ) { _, _ -> openAppSettings() }
        // A null listener means the negative button only closes the dialog.
        dlg.setNegativeButton(mikaApplication.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE), null)
        //Makes sure button and text are black
        val dialog: AlertDialog = dlg.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    @SuppressLint("DefaultLocale")
    fun checkAndRequestNotificationPermission() {
        // Only Android 13 and later need the runtime POST_NOTIFICATIONS permission; older versions
        // fall to the enabled-notifications check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                val requestCount = SharedPrefsManager.get(this, SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0) ?: 0
                // Once the stored attempt count exceeds 1, the app stops asking the system and
                // points the user to the settings screen instead.
                if (requestCount > 1) {
                    showNotificationPermissionMissingDialog()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS)
                    // onRequestPermissionsResult also calls addNotificationPermissionAttempt, so
                    // one request reaches that helper twice.
                    SharedPrefsManager.addNotificationPermissionAttempt(this)
                }
            }
        } else if (AppUtils.areAppNotificationsEnabled(this, "de.cyverix.rigamarathon.push") != true) {
            showNotificationPermissionMissingDialog()
        }
    }

    val mikaApplication: MikaApplication
        get() {
            return application as MikaApplication
        }

    /**
     * Every read goes through this getter, so any access while the application has no
     * configuration starts initConfigReload and finishes this activity.
     */
    val globalConfig: GlobalConfigGlobal?
        get() {
            if (mikaApplication.globalConfig == null) {
                initConfigReload()
            }
            return mikaApplication.globalConfig?.global
        }

    fun initConfigReload() {
        // This assigns the activity's own intent property, so after the call getIntent() on this
        // activity returns the splash intent.
        intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("requestDB", true)
        // SINGLE_TOP reuses a SplashActivity already at the top of the task instead of stacking
        // another one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    fun initRssFeedWorker(moduleName: String) {
        mikaApplication.startRssFeedWorker(moduleName)
    }

    fun openAppSettings() {
        startActivity(Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + this.packageName)
        ))
    }

    @SuppressLint("DefaultLocale")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v(tag, "-- CREATED -- ${javaClass.toString().substringAfterLast('$')} (TASK ID: $taskId) --")
        // Reading missingConfig may already have started SplashActivity and finished this activity
        // through the globalConfig getter.
        if (missingConfig) {
            Log.d(tag, "App might have been killed by OS. Initializing ConfigReload...")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The debug menus appear only when the debug preference is true; a missing value counts as
        // off.
        if (SharedPrefsManager.get(this, SharedPrefsManager.Key.DEBUG_ENABLED, false) == true) {
            // DebugActivity gets the memory-statistics menu instead of the entry that opens
            // DebugActivity again.
            if (this.javaClass == DebugActivity::class.java) {
                menuInflater.inflate(R.menu.mem_stat_menu, menu)
            } else {
                menuInflater.inflate(R.menu.debug_menu, menu)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mikaApplication.clearCurrentActivity(this)
        Log.v(tag, "-- DESTROYED -- ${javaClass.toString().substringAfterLast('$')} (TASK ID: $taskId) --")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionDebug -> {
                startActivity(Intent(this, DebugActivity::class.java))
            }
            R.id.menu_mem_stat -> {
                AppUtils.logMemoryStatistics()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Returning true marks the two debug items as handled; every other item is passed on to
        // super.
        return true
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the application's current-activity reference only
        // while the activity is in the foreground.
        mikaApplication.clearCurrentActivity(this)
        Log.v(tag, "-- PAUSED -- ${javaClass.toString().substringAfterLast('$')} (TASK ID: $taskId) --")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS) {
            SharedPrefsManager.addNotificationPermissionAttempt(this)
            Log.d(
                tag,
                "${SharedPrefsManager.get(this, SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0)}x requested notification permission request yet"
            )
            // An empty grantResults array, which comes back when the request is interrupted,
            // counts as a denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showNotificationPermissionMissingDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.v(tag, "-- RESUMED -- ${javaClass.toString().substringAfterLast('$')} (TASK ID: $taskId) --")
        mikaApplication.setCurrentActivity(this)
    }

    override fun onStart() {
        super.onStart()
        Log.v(tag, "-- STARTED -- ${javaClass.toString().substringAfterLast('$')} (TASK ID: $taskId) --")
        // Reading globalConfig here can also start the configuration reload.
        globalConfig?.let {
            if (it.useGA) {
                val name = screenName
                val tracker = mikaApplication.defaultTracker
                // The "&cd" parameter names the screen; set on the tracker, it also applies to
                // later hits from that tracker until it is changed.
                tracker.set("&cd", String.format("Screen~%s", name))
                tracker.send(HitBuilders.ScreenViewBuilder().build())
                Log.v(tag, String.format("Google Analytics Logging activity start: %s", name))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Log.v(tag, "-- STOPPED -- ${javaClass.toString().substringAfterLast('$')} (TASK ID: $taskId) --")
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up arrow behaves exactly like the system Back action.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    @Suppress("DEPRECATION")
    fun setAppBarColors(statusBarColor: Int, isTransparent: Boolean) {
        // Without this flag the window ignores the status and navigation bar colors set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        // Black is used when the configuration is missing or has no value for that color.
        window.navigationBarColor = globalConfig?.getColor(19, Color.BLACK) ?: Color.BLACK
        val wic = WindowInsetsControllerCompat(window, window.decorView)
        // When the bars are not transparent, the navigation bar gets dark icons for a light
        // background.
        wic.isAppearanceLightNavigationBars = !isTransparent
        // A lightStatusBar of true gives light status-bar icons; a missing configuration counts as
        // true.
        wic.isAppearanceLightStatusBars = !(globalConfig?.lightStatusBar ?: true)
    }
}
