/*
 * Builds and drives the home screen from the meeting's home-screen config. onCreateView inflates
 * the binding and calls initTheme once, which styles the toolbar, loads header and background
 * images, sets up the optional countdown and adds one view per available module. Two repeating
 * loops then keep the screen live. The countdown reposts itself on mHandler every 100 ms, and the
 * background slideshow restarts a CountDownTimer after each crossfade. onDestroyView clears the
 * handler before dropping the binding, and onPause/onResume stop and restart the slideshow timer.
 */
package de.cyverix.app.home

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted

import coil.ImageLoader
import coil.load
import coil.request.ImageRequest

import com.google.android.material.appbar.MaterialToolbar

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.ScreenHome
import de.cyverix.app.databinding.FragmentHomeBinding
import de.cyverix.app.news.NewsDetailsActivity
import de.cyverix.app.tracking.TrackingGpsService

import kotlinx.coroutines.launch

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.random.Random

class HomeFragment : MeetingBaseFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding throws if it is
     * read outside that window.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!
    /**
     * Main-looper handler that carries the 100 ms countdown refresh loop; onDestroyView clears it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var countDownTimer: CountDownTimer? = null
    /**
     * Index into bgImages of the image currently shown. It stays -1 until initTheme picks the
     * first slide, and startBgImageTimer reads it to get that slide's duration.
     */
    private var currentBgImageIndex = -1

    /**
     * Determines the next index based on global "bgImagesRandomOrder" setting
     */
    private fun determineNextIndex(maxNumber: Int) {
        // If screenHome is not available or "bgImagesRandomOrder" is true,
        // select a random index that differs from the current one
        if (meetingBase.meetingConfig?.global?.screenHome == null ||
            meetingBase.meetingConfig?.global?.screenHome?.bgImagesRandomOrder == true
        ) {
            // Redraws until the result differs from the current index, so random order never shows
            // the same image twice in a row.
            var newIndex = Random.nextInt(maxNumber)
            while (newIndex == currentBgImageIndex) {
                newIndex = Random.nextInt(maxNumber)
            }
            currentBgImageIndex = newIndex
        } else {
            // In sequential order the index wraps at the list size. For example, with 3 images,
            // index 2 becomes 3, fails the < 3 check and resets to 0.
            currentBgImageIndex++
            currentBgImageIndex = if (currentBgImageIndex < (meetingBase.meetingConfig?.global?.screenHome?.bgImages?.size ?: 0))
                currentBgImageIndex
                else 0
        }
    }

    /**
     * Delegates to meetingBase using the module name; the tapped view is passed through but not
     * read here.
     */
    private fun navigateToModuleFromTile(itemName: String, view: View?) {
        meetingBase.navigateTo(itemName)
    }

    private fun refreshCountdown(countDownConfig: ScreenHome.HomeScreenCountDown) {
        // The end time is the configured targetDate, else the meeting start, else now. Falling
        // back to now yields an all-zero countdown.
        var end = countDownConfig.targetDate ?: viewModel.meeting?.dateStart ?: Date()
        var diff = end.time - (Date()).time
        // Clamps past targets to zero, so the countdown stops at 0 days 00:00:00 instead of
        // showing negative values.
        if (diff < 0) diff = 0
        // Each unit is taken modulo the next larger one. For example, diff = 90,061,000 ms gives
        // days 1, hours 25 % 24 = 1, minutes 1 and seconds 1.
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60

        // The singular short label is used only when exactly one day remains; zero and all other
        // counts use the plural key.
        binding.unitDays.text =
            if (days == 1L) viewModel.getI18nString(I18N.Key.GLOBAL_DAY_SHORT) else viewModel.getI18nString(I18N.Key.GLOBAL_DAYS_SHORT)
        // Days are not zero-padded, while the other three fields are padded to two digits.
        binding.valueDays.text = String.format("%01d", days)
        binding.valueHours.text = String.format("%02d", hours)
        binding.valueMinutes.text = String.format("%02d", minutes)
        binding.valueSeconds.text = String.format("%02d", seconds)

        // Re-arms the 100 ms refresh, so refreshCountdown and updateCountdown call each other in a
        // loop until the handler is cleared.
        updateCountdown()
    }


    private fun resizeCountdownText() {
        // Measures the gap between the right edge of the left colon image and the left edge of the
        // right one. The result is only meaningful after layout, which is why initTheme calls this
        // from post.
        val requiredWidth = binding.imageViewRight.left - binding.imageViewLeft.right
        updateCountdownTextSize(requiredWidth)
    }

    private fun resizeCountdownTextDeferred() {
        // Computes the same gap as resizeCountdownText; initTheme posts it on the right colon
        // image view.
        val requiredWidth = binding.imageViewRight.left - binding.imageViewLeft.right
        updateCountdownTextSize(requiredWidth)
    }

    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionDebug -> {
                meetingBase.navigateTo("_debug")
            }
            R.id.actionSettings -> {
                meetingBase.navigateTo("_settings")
            }
        }
        // Returns true for every item, so the click counts as handled even for ids not matched
        // above.
        return true
    }



    private fun initTheme() {
        // Below API 30 the toolbar gets a fixed top padding of 100 px; from API 30 on its padding
        // is left as inflated.
        if (Build.VERSION.SDK_INT < 30) binding.toolbar.setPadding(
            binding.toolbar.paddingLeft,
            100,
            binding.toolbar.paddingRight,
            binding.toolbar.paddingBottom
        )
        // Without a home-screen config, the method returns before any colors, images, countdown or
        // tiles are applied.
        val config = meetingBase.meetingConfig?.global?.screenHome ?: return
        // Set background color
        binding.mainView.setBackgroundColor(config.getColor(0, Color.WHITE))

        // Hide status bar space
        meetingBase.binding.statusBarSpace.visibility = View.GONE

        // Initialize toolbar
        initToolbar(binding.toolbar, 0, config.lightStatusBar)
        val drawable = binding.toolbar.overflowIcon
        if (drawable != null) {
            drawable.setTint(config.getColor(1, Color.LTGRAY))
        }
        binding.toolbar.menu?.findItem(R.id.actionSettings)?.let {
            it.icon?.setTint(config.getColor(1, Color.LTGRAY))
        }
        // A non-blank header image URL is loaded asynchronously; when it loads, the toolbar title
        // is cleared, and when it fails, the title is set to the meeting title.
        val headerImageURL = AppUtils.getImageUrl(config.getAssetUrl("imgHeader"))
        if (!headerImageURL.isNullOrBlank()) {
            val requestHeader = ImageRequest.Builder(requireContext())
                .data(headerImageURL)
                .target(
                    // The view may be gone when the image arrives, hence _binding?.
                    onError = {
                        _binding?.toolbar?.title = viewModel.meeting?.titleText
                    },
                    onSuccess = { result ->
                        _binding?.headerImageView?.load(result)
                        _binding?.toolbar?.title = ""
                    }
                )
                .build()
            // A new ImageLoader is built for this single header request rather than using the
            // loader behind the load extension.
            ImageLoader.Builder(requireContext()).build().enqueue(requestHeader)
        } else {
            // Without a header image, the meeting title is shown and the toolbar gets config color
            // 9.
            binding.toolbar.title = viewModel.meeting?.titleText
            binding.toolbar.setBackgroundColor(config.getColor(9, Color.WHITE))
        }
        // Load container background image
        var imgURL = if (config.bgImages.isNullOrEmpty()) {
            // Simple static background image
            AppUtils.getImageUrl(config.getAssetUrl("imgBackground"))
        } else {
            // Background image slideshow
            Log.d(logTag, "Initializing dynamic background images..")
            // The else branch runs only when bgImages is non-empty, so the non-null assertion
            // holds here.
            val bgImages = config.bgImages!!
            // Determine first image index
            if (config.bgImagesRandomOrder) currentBgImageIndex = Random.nextInt(bgImages.size)
            else currentBgImageIndex = 0
            // First image
            AppUtils.getImageUrl(bgImages[currentBgImageIndex].imageUrl)
        }
        // The first slide or static image goes into the bottom image view; the slideshow later
        // alternates between this view and the top one.
        binding.homeContainerBottomImageView.load(imgURL)

        // Countdown
        val countDownConfig = config.content?.get("countdown")
        // The countdown layout is only styled and shown when the home config has a "countdown"
        // content entry.
        if (countDownConfig != null) {
            Log.d(logTag, "Initializing countdown. Ending at: ${countDownConfig.targetDate} (MeetingStart: ${viewModel.meeting?.dateStart})")
            // Colon image views
            binding.imageViewLeft.load(AppUtils.getImageUrl(countDownConfig.imgLeft))
            binding.imageViewRight.load(AppUtils.getImageUrl(countDownConfig.imgRight))
            // Unit labels
            binding.unitHours.text = viewModel.getI18nString(I18N.Key.GLOBAL_HOURS_SHORT)
            binding.unitMinutes.text = viewModel.getI18nString(I18N.Key.GLOBAL_MINUTES_SHORT)
            binding.unitSeconds.text = viewModel.getI18nString(I18N.Key.GLOBAL_SECONDS_SHORT)
            val textColorUnit: Int = countDownConfig.getColor(2, Color.BLACK)
            binding.unitDays.setTextColor(textColorUnit)
            binding.unitHours.setTextColor(textColorUnit)
            binding.unitMinutes.setTextColor(textColorUnit)
            binding.unitSeconds.setTextColor(textColorUnit)
            // Value views
            val textColorValue: Int = countDownConfig.getColor(1, Color.BLACK)
            binding.valueDays.setTextColor(textColorValue)
            binding.valueHours.setTextColor(textColorValue)
            binding.valueMinutes.setTextColor(textColorValue)
            binding.valueSeconds.setTextColor(textColorValue)
            // Resize label/value if colons are present and correctly loaded (will be re-sized again once the images are loaded)
            val imgLeft: String? = countDownConfig.imgLeft
            val imgRight: String? = countDownConfig.imgRight
            // With no colon images, text size is based on the full screen width, through
            // updateCountdownTextSize's default argument.
            if (imgLeft.isNullOrBlank() && imgRight.isNullOrBlank()) updateCountdownTextSize()
            else {
                // Update sizes after layout (that is the most accurate time)
                binding.imageViewLeft.post { resizeCountdownText() }
                // Both resizes run on the next UI pass, after layout has set left and right
                // positions for the colon image views.
                binding.imageViewRight.post { resizeCountdownTextDeferred() }
            }
            // Start countdown
            updateCountdown()
            // Countdown bg & visibility
            binding.countdownLayout.setBackgroundColor(countDownConfig.getColor(0, Color.TRANSPARENT))
            // The countdown layout is made visible only after its colors and sizes have been set.
            binding.countdownLayout.visibility = View.VISIBLE
        }

        // Scroll bottom-up support
        if (config.scrollBottomUp) {
            // Rotating both the scroller and its content by 180° keeps the tiles upright but
            // reverses the scroll direction, so the list starts at the bottom and scrolls upward.
            binding.homeContainerScroller.rotation = 180f
            binding.homeContainer.rotation = 180f
        }

        // Allow or disallow vertical bounce ("edge-glow" scroll effect)
        if (!config.enableVerticalBounce) binding.homeContainerScroller.overScrollMode = View.OVER_SCROLL_NEVER

        // Add all configured tiles
        val tileModuleNames = meetingBase.meetingConfig?.global?.modulesAvailable ?: return
        // Running sum of the tileWidth fractions placed in the current horizontal pane; it is
        // reset to 0 whenever a new pane starts.
        var currentHorizontalPaneWidth = 0.0f
        var currentHorizontalPane: LinearLayout? = null
        for (moduleName: String in tileModuleNames) {
            // Module names without a matching module config are skipped without adding a view.
            val module = meetingBase.meetingConfig?.getModuleByName(moduleName) ?: continue

            // Because && short-circuits, the cast to NewsModule is only evaluated for modules
            // whose type is "news".
            if (module.type == "news" && (module as NewsModule).homeScreenStyle == "itemHScroll") {
                // Horizontal scrolling list of latest news items
                val container = LinearLayout(context)
                container.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                container.orientation = LinearLayout.HORIZONTAL
                val scroller = HorizontalScrollView(context)
                val paddingSmall =
                    resources.getDimension(R.dimen.default_content_padding_small).toInt()
                scroller.setPadding(paddingSmall, scroller.paddingTop, paddingSmall, scroller.paddingBottom)
                scroller.isHorizontalScrollBarEnabled = false
                scroller.addView(container)
                // The scroller is added right away so it keeps its place in module order, even
                // though its tiles arrive later from the feed.
                binding.homeContainer.addView(scroller)
                // Tied to the view, so the collection ends when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Fill scroller container once the fragment is in "started" state
                    whenStarted {
                        val rssFeeds = viewModel.getRssFeedsByModule(moduleName)
                        // The lambda returns the Unit from collect, which is non-null, so only the
                        // first feed in the map is ever collected. An empty map collects nothing.
                        rssFeeds.entries.firstNotNullOfOrNull { feed ->
                            feed.value.collect { feedItems ->
                                // Each emission replaces the tiles of the previous one.
                                container.removeAllViews()
                                for (i in 0 until feedItems.size) {
                                    val imageView = ImageView(context)

                                    // Set size dynamically (used by fetch below to determine the image size)
                                    val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toDouble()
                                    // Tile width is the full screen width times
                                    // homeScreenHScrollTileWidthRel. For example, 1080 px × 0.4
                                    // gives 432 px, and the height follows from the image through
                                    // adjustViewBounds.
                                    imageView.layoutParams = LinearLayout.LayoutParams(
                                        (screenWidth * module.homeScreenHScrollTileWidthRel).toInt(),
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                    )
                                    imageView.scaleType = ImageView.ScaleType.FIT_START
                                    imageView.adjustViewBounds = true

                                    // Load item image, fall back to the module's tile image if missing or blank

                                    var imgURL = if (feedItems[i].imageUrl.isNullOrBlank()) AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
                                        else feedItems[i].imageUrl
                                    imageView.load(imgURL)

                                    // Set click listener to open the news item details
                                    imageView.setOnClickListener {
                                        val intent = Intent(context, NewsDetailsActivity::class.java)
                                        intent.putExtra(MeetingBaseActivity.INTENT_KEY_MODULE_NAME, moduleName)
                                        intent.putExtra("categoryIndex", 0)
                                        // Each click captures its own loop index i, so the details
                                        // screen opens that feed item in category 0.
                                        intent.putExtra("itemIndex", i)
                                        startActivity(intent)
                                    }

                                    container.addView(imageView)
                                }
                            }
                        }
                    }
                }

            } else {
                // Default image tile
                val imageView = ImageView(context)

                // Set size dynamically (used by fetch below to determine the image size)
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                // Width is the screen width times the module's tileWidth fraction, so 0.5 on a
                // 1080 px screen gives a 540 px tile.
                imageView.layoutParams = LinearLayout.LayoutParams(
                    (screenWidth * module.tileWidth).toInt(),
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                imageView.scaleType = ImageView.ScaleType.FIT_START // Top aligned
                imageView.adjustViewBounds = true // Will adjust height

                // Load tile background image URL (static and config limited)
                var imgURL = AppUtils.getImageUrl(
                    module.getAssetUrl(
                        when {
                            // For a logged-in user on a tracking module, the active image is
                            // chosen when the GPS service is tracking this meeting; otherwise the
                            // logged-in image is used.
                            module.type == "tracking" && viewModel.isLoggedIn() ->
                                if (TrackingGpsService.trackingMeetingId == viewModel.meetingId) "imgBgEventdetailTileActive"
                                else "imgBgEventdetailTileLoggedIn"

                            else -> "imgBgEventdetailTile"
                        }
                    )
                )
                // If the chosen tracking asset resolves to a blank URL, the default tile image is
                // used instead.
                if (imgURL.isNullOrBlank()) {
                    imgURL = AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
                }
                imageView.load(imgURL)

                // Set click listener to navigate to the module (except when clicked on an image or text module)
                if (module.type != "image" && module.type != "text") {
                    imageView.setOnClickListener { view -> navigateToModuleFromTile(moduleName, view) }
                }
                // Tiles for modules with onHomeScreen false are built but never added to the
                // container.
                if (module.onHomeScreen) {
                    if (module.tileWidth < 1.0f) {
                        // This module occupies only part of the screen width, use a new horizontal pane or append to the current pane
                        if (currentHorizontalPane == null || currentHorizontalPaneWidth >= .9999) {
                            currentHorizontalPane = LinearLayout(requireContext())
                            currentHorizontalPane.layoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            binding.homeContainer.addView(currentHorizontalPane)
                            currentHorizontalPaneWidth = 0f
                        }
                        currentHorizontalPane.addView(imageView)
                        currentHorizontalPaneWidth += module.tileWidth
                    } else {
                        // This module needs its own vertical pane
                        binding.homeContainer.addView(imageView)
                    }
                }
            }
        }
    }

    private fun startBgImageTimer() {
        val config = meetingBase.meetingConfig?.global?.screenHome ?: return
        val bgImages = config.bgImages
        // Returns when there are fewer than two background images, so no timer runs.
        if (bgImages.isNullOrEmpty() || bgImages.size <= 1) return // Don't animate if there's only one image
        // Cancels any earlier timer first, so onResume and the restart in onFinish never leave two
        // timers running.
        countDownTimer?.cancel()
        // The per-slide duration is passed to CountDownTimer, which counts in milliseconds, with
        // one tick per second.
        val duration = bgImages[currentBgImageIndex].duration
        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The next image is prepared on a tick that reports under one second left, giving
                // it time to load before onFinish crossfades.
                if (millisUntilFinished < 1000) {
                    // Determine next index and load the image
                    determineNextIndex(bgImages.size)
                    val newImageUrl = AppUtils.getImageUrl(bgImages[currentBgImageIndex].imageUrl)

                    // Load the next image into the currently hidden image view
                    val inTop = binding.homeContainerTopImageView.alpha > 0
                    if (inTop) binding.homeContainerBottomImageView.load(newImageUrl)
                    else binding.homeContainerTopImageView.load(newImageUrl)
                }
            }

            override fun onFinish() {
                // Crossfade by fading the top image in or out
                if (binding.homeContainerTopImageView.alpha > 0) {
                    binding.homeContainerTopImageView.animate().alpha(0f).setDuration(1000).start()
                } else {
                    binding.homeContainerTopImageView.animate().alpha(1f).setDuration(1000).start()
                }
                // Re-Start this timer
                startBgImageTimer()
            }
        }
        countDownTimer!!.start()
    }

    private fun updateCountdown() {
        val config = meetingBase.meetingConfig?.global?.screenHome ?: return
        val cdConfig = config.content?.get("countdown") ?: return
        // Posts one refresh 100 ms ahead; refreshCountdown calls back here, which keeps the
        // display ticking.
        mHandler.postDelayed({ refreshCountdown(cdConfig) }, 100)
    }


    /**
     * Sets text size of all labels in the countdown text area depending on the given available with (between the clock image views)
     */
    private fun updateCountdownTextSize(targetWidth: Int = Resources.getSystem().displayMetrics.widthPixels) {
        // Unit labels get 4 % of the target width and values 8 %. For example, a 1000 px gap gives
        // 40 px labels and 80 px values.
        binding.unitDays.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.04f
        )
        binding.unitHours.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.04f
        )
        binding.unitMinutes.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.04f
        )
        binding.unitSeconds.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.04f
        )

        binding.valueDays.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.08f
        )
        binding.valueHours.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.08f
        )
        binding.valueMinutes.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.08f
        )
        binding.valueSeconds.setTextSize(
            COMPLEX_UNIT_PX,
            targetWidth * 0.08f
        )
    }

    override fun initToolbarMenu(toolbar: MaterialToolbar) {
        toolbar.inflateMenu(R.menu.home_menu)
        // The debug item is shown only when the DEBUG_ENABLED preference is stored as true.
        if (SharedPrefsManager.get(requireContext(), SharedPrefsManager.Key.DEBUG_ENABLED, false) == true) toolbar.menu.findItem(
            R.id.actionDebug
        ).setVisible(true)
        // Menu clicks are handled by onToolbarMenuItemClick, which routes debug and settings to
        // their special module names.
        binding.toolbar.setOnMenuItemClickListener(::onToolbarMenuItemClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // moduleName is set before initTheme, so it is already in place while the views are built.
        moduleName = "_home"
        initTheme()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending countdown callbacks are removed before _binding is cleared; a refresh running
        // after that would fail on binding.
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stopping the slideshow timer here pairs with the restart in onResume.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Starts the slideshow from currentBgImageIndex, which initTheme has already set during
        // onCreateView.
        startBgImageTimer()
    }

    companion object {
        /**
         * Static entry point that forwards to the private navigateToModuleFromTile of the given
         * fragment.
         */
        @JvmStatic fun navigateToModuleFromTile(fragment: HomeFragment, itemName: String, view: View?) = fragment.navigateToModuleFromTile(itemName, view)
    }
}
