/*
 * Hosts a meeting's screens in a navigation host with a bottom bar whose tabs, titles, icons and
 * colors come from the meeting configuration. onCreate inflates the binding and calls initTheme,
 * which settles the tab list, fetches the nav controller, builds the menu and, after the first
 * layout pass, replays the launch intent through onNewIntent, so notification extras reach the
 * same routing as taps. navigateTo maps module names to fragments or separate activities, and
 * navigateToMap and navigateToMyRace add waiting or login steps. Favorites and push subscriptions
 * are keyed by the current meetingId.
 */
package de.cyverix.app.home

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.core.view.WindowCompat
import coil.ImageLoader
import coil.request.ImageRequest
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.ActivityMeetingBinding
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.news.NewsDetailsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.settings.DebugActivity
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MeetingActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; binding dereferences it with !!, so any read
     * before onCreate or after onDestroy throws a NullPointerException.
     */
    private var _binding: ActivityMeetingBinding? = null
    val binding: ActivityMeetingBinding get() = _binding!!
    private lateinit var imageLoader: ImageLoader
    val viewModel: MeetingViewModel by viewModels()

    /**
     * When the application holds no meeting id, initConfigReload is called and the id is read a
     * second time, so the result can still be null; each read made while it stays null calls
     * initConfigReload again.
     */
    val meetingId: String?
        get() = mikaApplication.meetingId ?: run {
            initConfigReload()
            mikaApplication.meetingId
        }

    /**
     * Same fallback as meetingId. initTheme and navigateTo read this getter many times, so while
     * the config stays null every one of those reads calls initConfigReload.
     */
    val meetingConfig: MeetingConfig?
        get() = mikaApplication.meetingConfig ?: run {
            initConfigReload()
            mikaApplication.meetingConfig
        }

    /**
     * Assigned only inside initTheme; navigateTo, navigateToMap, navigateToMyRace and
     * onSupportNavigateUp all use it and must not run before initTheme has reached that
     * assignment.
     */
    private lateinit var navController: NavController


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created lazily by viewModels(), so this log line is its first access.
        Log.v(tag, "MeetingId = ${viewModel.meetingId}")

        // The binding must exist before initTheme, which writes to its spacer views and bottom
        // bar.
        _binding = ActivityMeetingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        imageLoader = ImageLoader.Builder(this).build()

        initTheme()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onPause() {
        // Feed and split polling runs only while the activity is in the foreground; onResume
        // restarts both.
        super.onPause()
        mikaApplication.stopRssFeedCalls()
        mikaApplication.stopSplitCalls()
    }

    override fun onResume() {
        super.onResume()
        // Polling is only restarted when a config is present; with missingConfig set, both
        // requests are skipped.
        if (!missingConfig) {
            mikaApplication.requestRssFeeds()
            mikaApplication.requestSplitCalls()
        }
    }


    /**
     * Reached both for intents delivered to a running instance and once from the layout listener
     * in initTheme with the launch intent. Routing by module type: "map" with a participant id
     * calls navigateToMap, without one navigateTo("_map"); "news" needs a module name or nothing
     * happens; a missing or unknown type does nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        when (intent?.extras?.getString(INTENT_KEY_MODULE_TYPE)) {
            "map" -> {
                val participantId: String? = intent?.extras?.getString(INTENT_KEY_PARTICIPANT_ID)
                if (participantId != null) {
                    navigateToMap(participantId)
                } else {
                    navigateTo("_map")
                }
            }
            "news" -> {
                val moduleName: String? = intent?.extras?.getString(
                    INTENT_KEY_MODULE_NAME)
                moduleName?.let { navigateTo(it) }
            }
            "tracking" -> {
                // These two extras are only forwarded to the login screen as arguments; a
                // logged-in user goes straight to tracking and they are not used.
                val login1: String? = intent?.extras?.getString("login_id")
                val login2: String? = intent?.extras?.getString("lastname")
                navigateToMyRace(login1, login2)
            }
            "photosharing" -> {
                navigateTo("selfie")
            }
            else -> return
        }
    }

    /**
     * When logged in, navigateTo receives the literal name "tracking", which it resolves through
     * getModuleByName, so a module must be configured under exactly that name; otherwise the login
     * fragment opens with the given values as arguments.
     */
    private fun navigateToMyRace(login1: String?, login2: String?) {
        Log.v(tag, "navigateToMyRace(${if (login1.isNullOrBlank()) "" else "login1=$login1, login2=$login2"})")
        // Any spinner left visible by a pending navigateToMap wait is hidden once another screen
        // is opened.
        binding.progressCircular.visibility = View.GONE
        if (viewModel.isLoggedIn()) {
            navigateTo("tracking")
        } else {
            navController.navigate(
                R.id.loginFragment,
                bundleOf("login_id" to login1, "lastname" to login2)
            )
        }
    }

    /**
     * Lets content draw behind the system bars. From API 30 this uses setDecorFitsSystemWindows;
     * below it, FLAG_LAYOUT_NO_LIMITS is set and two spacer views are sized to the bar insets.
     * Then it applies config colors, fills a default tab list, wires the nav controller, fills the
     * menu, and schedules the launch intent replay.
     */
    private fun initTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            val mainView: View = window.decorView
            // Spacer heights change only when an inset is larger than zero, so a zero inset keeps
            // the height from the layout. The insets are returned unchanged, so child views still
            // receive them.
            ViewCompat.setOnApplyWindowInsetsListener(mainView) { _, insets: WindowInsetsCompat ->

                // status bar...
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).let { barInsets ->
                    if (barInsets.top > 0) {
                        binding.statusBarSpace.layoutParams.let { params ->
                            params.height = barInsets.top
                            binding.statusBarSpace.layoutParams = params
                        }
                    }
                }

                // navi bar...
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).let { barInsets ->
                    if (barInsets.bottom > 0) {
                        binding.navBarSpace.layoutParams.let { params ->
                            params.height = barInsets.bottom
                            binding.navBarSpace.layoutParams = params
                        }
                    }
                }

                // set color of bottom navi bar to black...
                binding.navBarSpace.setBackgroundColor(Color.BLACK)

                insets
            }
        }

        // theme / colors...
        meetingConfig?.global?.colors?.let { colors ->
            if (colors.isNotEmpty()) {
                binding.botNav.setBackgroundColor(meetingConfig!!.global!!.getColor(0, Color.WHITE))

                // iconTintList...
                binding.botNav.itemIconTintList = ColorStateList(
                    arrayOf( // states...
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_enabled)
                    ), intArrayOf(
                        // colors...
                        meetingConfig!!.global!!.getColor(1, Color.parseColor("#0071F8")),
                        meetingConfig!!.global!!.getColor(2, Color.parseColor("#989898"))
                    )
                )

                // itemTextColor...
                binding.botNav.itemTextColor = ColorStateList(
                    arrayOf( // states...
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_enabled)
                    ), intArrayOf(
                        // colors...
                        meetingConfig!!.global!!.getColor(3, Color.parseColor("#0071F8")),
                        meetingConfig!!.global!!.getColor(4, Color.parseColor("#989898"))
                    )
                )
            }
        }

        // bottomNavBar-settings...
        if (meetingConfig?.global?.modulesTabBar.isNullOrEmpty()) {
            val middleTab: String = meetingConfig?.modules?.keys?.firstOrNull { name ->
                (name == "favorites") || (name == "leaderboard") || (name == "tracking")
            } ?: (
                if (meetingConfig?.global?.screenAthleteDetail?.mapVisibility == ScreenAthleteDetail.MapVisibilityState.PUBLIC) {
                    "_map"
                } else {
                    "_settings"
                }
            )
            val modulesTabBar: MutableList<String> = mutableListOf(
                "_home", middleTab, "_more")
            // Written back into the config object so the menu loop below and checkMenu read the
            // same list.
            meetingConfig?.global?.modulesTabBar = modulesTabBar
        }

        // navController...
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .navController

        // dynamic...
        binding.botNav.menu.let { menu: Menu ->
            for (i: Int in 0 until menu.size()) {
                menu.getItem(i).apply {

                    if (i < (meetingConfig?.global?.modulesTabBar?.size ?: 0)) {
                        val moduleName: String = meetingConfig?.global?.modulesTabBar?.get(i)
                            ?: return

                        // title...
                        when (moduleName) {
                            "_about" -> {
                                // "_about" and "_settings" read their screens from globalConfig,
                                // while the other built-in tabs read from the meeting's own global
                                // section.
                                title = viewModel.getI18nString(globalConfig?.screenAbout?.captionTile)

                                // iconUrl...
                                setBotNavIcon(this, AppUtils.getImageUrl(globalConfig?.screenAbout?.getAssetUrl("imgIconNavTab_android")), R.drawable.ic_baseline_home_24)
                            }
                            "_home" -> {
                                title = viewModel.getI18nString(meetingConfig?.global?.screenHome?.captionTile)

                                // iconUrl...
                                setBotNavIcon(this, AppUtils.getImageUrl(meetingConfig?.global?.screenHome?.getAssetUrl("imgIconNavTab_android")), R.drawable.ic_baseline_home_24)
                            }
                            "_map" -> {
                                title = viewModel.getI18nString(meetingConfig?.global?.screenAthleteDetail?.captionTile)

                                // iconUrl...
                                setBotNavIcon(this, AppUtils.getImageUrl(meetingConfig?.global?.screenAthleteDetail?.getAssetUrl("imgIconNavTab_android")), R.drawable.ic_baseline_map_24)
                            }
                            "_settings" -> {
                                title = viewModel.getI18nString(globalConfig?.screenSettings?.captionTile)

                                // iconUrl...
                                setBotNavIcon(this, AppUtils.getImageUrl(globalConfig?.screenSettings?.getAssetUrl("imgIconNavTab_android")), R.drawable.ic_baseline_settings_24)
                            }
                            "_more" -> {
                                title = viewModel.getI18nString(meetingConfig?.global?.screenMore?.captionTile)

                                // iconUrl...
                                setBotNavIcon(this, AppUtils.getImageUrl(meetingConfig?.global?.screenMore?.getAssetUrl("imgIconNavTab_android")), R.drawable.baseline_more_horiz_24)
                            }
                            else -> {
                                // Any other name is treated as a configured module; its type only
                                // picks the fallback icon, and a name with no matching module
                                // keeps the item's existing icon.
                                title = viewModel.getI18nString(meetingConfig?.getModuleByName(moduleName)?.captionTile)

                                // iconUrl...
                                meetingConfig?.getModuleByName(moduleName)?.let { module: MeetingModule ->
                                    AppUtils.getImageUrl(module.getAssetUrl("imgIconNavTab_android")).let { iconUrl ->
                                        val drawableRes: Int = when (module.type) {
                                            "tracking" -> R.drawable.ic_baseline_emoji_events_24
                                            "leaderboard" -> R.drawable.baseline_leaderboard_24
                                            "favorites" -> R.drawable.ic_baseline_person_search_24
                                            else -> R.drawable.tab_selector
                                        }
                                        setBotNavIcon(this, iconUrl, drawableRes)
                                    }
                                }
                            }
                        }

                        // Returning true marks the click as handled, so tabs open through
                        // navigateTo's name-based routing, including modules that start activities
                        // instead of fragments.
                        setOnMenuItemClickListener {
                            navigateTo(moduleName)
                            return@setOnMenuItemClickListener true
                        }
                    } else {
                        isVisible = false
                    }
                }
            }
        }

        // Called after the menu is filled so the checked item can follow destination changes
        // reported by the nav controller.
        binding.botNav.setupWithNavController(navController)

        // handle the start intent once the layout is ready...
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onNewIntent(intent)
            }
        })
    }


    /**
     * Builds a click listener for a config action. Text starting with "http" is used as the URL,
     * including https. Text starting with "mtapp" is a translation key, and its translated text is
     * the URL. Null, other prefixes or a blank result give a null listener, so callers can pass it
     * straight to setOnClickListener and leave the view without a click action.
     */
    fun getStaticUrlOnClickListener(action: String?): View.OnClickListener? {
        val finalUrl = if (action == null) {
            null
        } else if (action.startsWith("http")) {
            action
        } else if (action.startsWith("mtapp")) {
            viewModel.getI18nString(action)
        } else {
            null
        }

        return if (finalUrl.isNullOrBlank()) {
            null
        } else {
            View.OnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)))
            }
        }
    }

    /**
     * A blank URL sets the bundled drawable at once. Otherwise the icon is loaded asynchronously,
     * and the lambda given to target is the success callback, so the item keeps its current icon
     * until the load finishes and also when it fails.
     */
    private fun setBotNavIcon(item: MenuItem, iconUrl: String, drawableRes: Int) {

        if (iconUrl.isBlank()) {
            item.icon = ResourcesCompat.getDrawable(resources, drawableRes, null)
        } else {
            ImageLoader.Builder(this).build().let { imageLoader: ImageLoader ->
                ImageRequest.Builder(this).let { builder: ImageRequest.Builder ->
                    builder.data(iconUrl)
                    builder.target { drawable ->
                        item.icon = drawable
                    }
                    imageLoader.enqueue(builder.build())
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default handling when the nav back stack cannot go up.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }


    /**
     * Names with a leading underscore and "favorites" map straight to fixed screens, with "_debug"
     * opening a separate activity. Any other name is looked up as a module and dispatched by its
     * type. With popBackStack set, the current destination is popped first so the new one replaces
     * it. An unknown name or unlisted module type does nothing.
     */
    fun navigateTo(destination: String, popBackStack: Boolean = false) {
        Log.v(tag, "navigateTo(destination=$destination${if (popBackStack) ", popBackStack=true" else ""})")

        binding.progressCircular.visibility = View.GONE

        if (popBackStack) navController.popBackStack()
        when(destination) {
            "_map" -> navController.navigate(R.id.athleteDetailFragment)
            "_about" -> navController.navigate(R.id.newsFragment, bundleOf("moduleName" to destination))
            "_home" -> navController.navigate(R.id.homeFragment)
            "_settings" -> navController.navigate(R.id.settingsFragment)
            "_debug" -> startActivity(Intent(this, DebugActivity::class.java))
            "_more" -> navController.navigate(R.id.moreFragment)
            "favorites" -> navController.navigate(R.id.favoritesFragment)
            else -> {
                meetingConfig?.getModuleByName(destination)?.let { module: MeetingModule ->
                    when (module.type) {
                        "tracking" -> {
                            if (viewModel.isLoggedIn()) {
                                // The cast assumes every module of type "tracking" is a
                                // TrackingModule. The tutorial opens only when the module has
                                // tutorial screens and the stored preference asks for it.
                                if ((module as TrackingModule).content?.tutorialScreens != null
                                    && viewModel.meetingPrefs?.showTutorial == true) {
                                    navController.navigate(R.id.tutorialFragment)
                                } else {
                                    navController.navigate(R.id.trackingFragment)
                                }
                            } else {
                                navController.navigate(R.id.loginFragment)
                            }
                        }
                        "news" -> {
                            var openedDirectly: Boolean = false

                            // A module with exactly one feed, stored under the key
                            // meetingId.module.0 and whose current value holds exactly one
                            // category, skips the list and opens item 0 of category 0 in the
                            // details activity. Example: meeting "m1" and module "news" look up
                            // "m1.news.0". Every other case opens the news list fragment.
                            val rssFeedsByModule = viewModel.getRssFeedsByModule(destination)
                            if (rssFeedsByModule.size == 1) {
                                rssFeedsByModule[
                                    "${meetingId}.${destination}.0"]?.value?.let { categoryList ->
                                    if (categoryList.size == 1) {
                                        Intent(this, NewsDetailsActivity::class.java).also { intent: Intent ->
                                            intent.putExtra(MeetingBaseActivity.INTENT_KEY_MODULE_NAME, destination)
                                            intent.putExtra("categoryIndex", 0)
                                            intent.putExtra("itemIndex", 0)
                                            startActivity(intent)
                                        }
                                        openedDirectly = true
                                    }
                                }
                            }

                            if (!openedDirectly) {
                                navController.navigate(R.id.newsFragment, bundleOf("moduleName" to destination))
                            }
                        }
                        "leaderboard" -> {
                            // Leaderboard and photosharing pass the module name under
                            // AppConstants' key, while the news details intent above uses
                            // MeetingBaseActivity's key.
                            Intent(this, LeaderboardActivity::class.java).also { intent: Intent ->
                                intent.putExtra(
                                    AppConstants.INTENT_KEY_MODULE_NAME,
                                    destination
                                )
                                startActivity(intent)
                            }
                        }
                        "social" -> {
                            (viewModel.extractUrlOrNull(module.linkStr) ?: (module as SocialModule).link).let { url: String? ->
                                if (!url.isNullOrBlank()) {
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url)
                                    ).also { intent: Intent ->
                                        startActivity(intent)
                                    }
                                }
                            }
                        }
                        "photosharing" -> {
                            Intent(this, SelfieActivity::class.java).also { intent: Intent ->
                                intent.putExtra(
                                    AppConstants.INTENT_KEY_MODULE_NAME,
                                    destination
                                )
                                startActivity(intent)
                            }
                        }
                        else -> return@let
                    }
                }
            }
        }
    }


    /**
     * When a current split result for the participant exists, the athlete screen opens at once.
     * Otherwise a spinner is shown and splitResultsFlow is collected while the activity is
     * started, until an emitted list contains the participant; then the screen opens and
     * collection stops. previousDestination travels as the "from" argument.
     */
    fun navigateToMap(participantId: String, previousDestination: String? = null) {

        Log.v(tag, "navigateToMap(participantId=$participantId, previousDestination=$previousDestination)")

        binding.progressCircular.visibility = View.GONE

        if (viewModel.isLatestSplitResultAvailable(participantId)) {
            navController.navigate(R.id.athleteDetailFragment,
                bundleOf("participantId" to participantId, "from" to previousDestination))

        } else {
            binding.progressCircular.visibility = View.VISIBLE
            Log.v(tag, "navigateToMap(..) -- Waiting for SplitResult...")

            // ... wait again for splitResultsFlow to emit...

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    Log.v(tag, "navigateToMap(..) -- ... waiting...")
                    viewModel.splitResultsFlow.collect { splitResultList ->
                        val isloaded = splitResultList.any { it.idParticipant == participantId }
                        if (isloaded) {
                            Log.v(tag, "navigateToMap(..) -- ... SplitResult loaded")
                            navController.navigate(
                                R.id.athleteDetailFragment,
                                bundleOf("participantId" to participantId, "from" to previousDestination)
                            )
                            binding.progressCircular.visibility = View.GONE
                            // Cancelling the outer job stops collection after the first match
                            // and ends repeatOnLifecycle, so the athlete screen is navigated to
                            // only once, also when the activity is started again.
                            this@launch.cancel()
                        }
                    }
                }
            }
        }

        // Requested in both branches, also when a result was already available.
        mikaApplication.requestSplitCalls(participantId)
    }


    /**
     * Maps a tab-bar position to a menu item id: 0 to homeFragment, 1 to 4 to pos1 to pos4.
     * Example: with "_home", "tracking", "_more", checkMenu("_more") finds index 2 and checks
     * pos2. A name not in the list gives -1, and no item is checked.
     */
    fun checkMenu(moduleName: String) {
        when (meetingConfig?.global?.modulesTabBar?.indexOf(moduleName)) {
            0 -> binding.botNav.menu.findItem(R.id.homeFragment)
            1 -> binding.botNav.menu.findItem(R.id.pos1)
            2 -> binding.botNav.menu.findItem(R.id.pos2)
            3 -> binding.botNav.menu.findItem(R.id.pos3)
            4 -> binding.botNav.menu.findItem(R.id.pos4)
            else -> null
        }?.isChecked = true
    }


    /**
     * Rejects the favorite while finishing or when it belongs to another meeting. Otherwise it
     * records the event, stores the favorite, requests its split data and then handles favorite
     * push according to the stored preference.
     */
    fun addFavorite(favorite: FavoriteData) {
        if (isFinishing) {
            Log.w(tag, "favorite not added because current activity is in finishing process")
            return
        } else if (favorite.meetingId != meetingId) {
            Log.w(tag, "favorite not added (favorite meetingId = ${favorite.meetingId} / active meetingId = $meetingId)")
            return
        }
        Log.i(tag, "adding favorite ${favorite.displayNameShort} (${favorite.participantId})")

        mikaApplication.sendFirebaseEvent("favorite_add", "participant_id" to favorite.participantId)
        favoritesRepository.storeFavorite(favorite)
        mikaApplication.requestSplitCalls(favorite.participantId)
        if (meetingConfig?.global?.favoritePushEnabled == true) {
            // A null preference means the user has not yet answered the push question, so the
            // dialog asks first. After a yes the favorite is subscribed directly, after a no not.
            if (viewModel.meetingPrefs?.favoritesPush == null) {
                showParticipantPushDialog()
            } else if (viewModel.meetingPrefs?.favoritesPush == true) {
                notificationsRepository?.subscribeFavorite(meetingId!!, favorite.participantId)
            }
        }
    }

    /**
     * Mirrors addFavorite without its checks; meetingId!! throws when no meeting id is available.
     */
    fun removeFavorite(participantId: String) {
        mikaApplication.sendFirebaseEvent("favorite_remove", "participant_id" to participantId)
        favoritesRepository.removeFavorite(meetingId!!, participantId)
        mikaApplication.stopSplitCalls(participantId)
        if (viewModel.meetingPrefs?.favoritesPush == true) {
            notificationsRepository?.unsubscribeFavorite(meetingId!!, participantId)
        }
    }

    override fun getScreenName(): String {
        return "Home"
    }

    /**
     * Asks for the notification permission before storing the timing push preference as enabled
     * for this meeting.
     */
    fun initTimingPush() {
        checkAndRequestNotificationPermission()
        meetingPrefsRepository.setTimingPush(meetingId!!, true)
    }

    fun disableTimingPush() {
        meetingPrefsRepository.setTimingPush(meetingId!!, false)
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes enables timing push and, when
     * navigateToSettings is set, also subscribes the login. No stores the preference as disabled,
     * so addFavorite stops asking.
     */
    fun showParticipantPushDialog(navigateToSettings: Boolean = false) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setCancelable(false)
            .setTitle(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES))
            .setMessage(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES))
            .setPositiveButton(
                viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES)
            )
            { _, _ ->
                initTimingPush()
                if (navigateToSettings) {
                    notificationsRepository?.subscribeLogin(meetingId!!)
                }
            }
            .setNegativeButton(
                viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES)
            )
            { _, _ -> meetingPrefsRepository.setTimingPush(meetingId!!, false) }.show().also { dialog ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            }
    }

    fun subscribeNews(moduleName: String?) {
        // Blank or null module names and meeting ids are rejected before the permission request,
        // so nothing is asked or subscribed.
        if (moduleName.isNullOrBlank() || meetingId.isNullOrBlank()) {
            Log.w(tag, "Cannot subscribe because of invalid moduleName or meetingId")
            return
        }
        checkAndRequestNotificationPermission()
        notificationsRepository?.subscribeNewsPush(meetingId!!, moduleName)
    }

    fun unsubscribeNews(moduleName: String?) {
        // Same checks as subscribeNews; unsubscribing asks for no permission.
        if (moduleName.isNullOrBlank() || meetingId.isNullOrBlank()) {
            Log.w(tag, "Cannot unsubscribe because of invalid moduleName or meetingId")
            return
        }
        notificationsRepository?.unsubscribeNewsPush(meetingId!!, moduleName)
    }

    companion object {

        /**
         * Extra keys read by onNewIntent to choose a module type, a module name and a participant.
         */
        const val INTENT_KEY_MODULE_NAME = "intent_key_module_name"

        const val INTENT_KEY_MODULE_TYPE = "intent_key_module_type"

        const val INTENT_KEY_PARTICIPANT_ID = "intent_key_participant_id"

        @JvmStatic fun openStaticUrl(activity: MeetingActivity, url: String, view: View) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
