/*
 * Shows a map of followed participants under a draggable bottom sheet with the selected
 * participant's race time, splits and a favorites bar, and locks split values and map controls
 * behind an in-app purchase when needed. onCreateView inflates the binding, reuses or adds a child
 * map fragment, then runs initPremiumPackage, initTheme and subscribeUi in that order; subscribeUi
 * creates one InitialsButton per participant and makes the first selection. State is shared
 * through the activity-scoped MapViewModel (participant ids, selected id, premium status, track
 * group activation) and the meeting view model (login, favorites, latest split results). Selecting
 * a participant sets the premium lock, scrolls the favorites bar and refreshes the sheet through
 * onSplitResultsChanged, which split result updates also reach. Many callbacks run after layout or
 * image loading and read _binding with safe calls, because the view may be destroyed by then.
 */
package de.cyverix.app.map.widget

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.ImageLoader
import coil.load
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.IAPContent
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.SponsorLink
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.databinding.FragmentAthleteDetailBinding
import de.cyverix.app.databinding.UnlockDialogBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.leaderboard.LeaderboardViewClickListener
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.fragments.GoogleMapsFragment
import de.cyverix.app.map.fragments.PoiMenuFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Nearly every method casts activity to MeetingActivity, so the fragment must be hosted by that
 * activity or those casts throw ClassCastException.
 */
class AthleteDetailFragment : MeetingBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; code that can run after the view is gone
     * (image targets, layout listeners, coroutines) reads this field with safe calls instead of
     * binding.
     */
    private var _binding: FragmentAthleteDetailBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentAthleteDetailBinding
        get() = _binding!!
    /**
     * Maps a participant id to its favorites-bar button; filled by initParticipant and read to
     * toggle selection, update buttons from split results and check that a selected id is known. A
     * repeated id replaces the earlier entry.
     */
    private val participantButtonMap: MutableMap<String, InitialsButton> = mutableMapOf()
    /**
     * Assigned on every onCreateView, to either the restored child fragment or a new one;
     * initPadding and the layout listener in subscribeUi call refreshPadding on it.
     */
    private lateinit var googleMapsFragment: GoogleMapsFragment
    /**
     * Created in initTheme only when the screen theme is configured; the overlay button shows it
     * as a dialog on the activity's fragment manager.
     */
    private var poiModalMenu: PoiMenuFragment? = null
    /**
     * Current sponsor timer; it is cancelled before a new one starts, so at most one runs at a
     * time.
     */
    private var sponsorImageJob: Job? = null

    /**
     * Used where the loaded drawable goes to a custom target, such as a button background, rather
     * than straight into an ImageView.
     */
    private lateinit var imageLoader: ImageLoader  // define in onCreate()
    /**
     * Scoped to the activity, so its values outlive this fragment and survive between visits.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * initTheme overwrites these three from the theme; the empty-value color is given the primary
     * color as its fallback argument there.
     */
    var colorPrimaryText = Color.BLACK
    private var colorSecondaryText = Color.DKGRAY
    private var colorEmptyTextValue = Color.LTGRAY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // reset selected participant
        mapViewModel.selectedParticipantId.value = null

        imageLoader = ImageLoader.Builder(requireContext()).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAthleteDetailBinding.inflate(inflater, container, false)
        // A map fragment restored with this fragment (e.g. back from the back stack) is kept;
        // otherwise a new one is created and added. commit is asynchronous, so it is not yet
        // attached when this method returns.
        val restoredMapsFragment = childFragmentManager.findFragmentById(R.id.googleMapsFragmentContainerView) as GoogleMapsFragment?
        googleMapsFragment = restoredMapsFragment ?: GoogleMapsFragment()

        // Add the maps fragment to the view
        if (restoredMapsFragment == null) {
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(
                R.id.googleMapsFragmentContainerView,
                googleMapsFragment
            )
            fragmentTransaction.commit()
        }

        // Must be set before initPremiumPackage, which looks up this module's colors by the name.
        moduleName = "_map"

        // Order matters: initPremiumPackage styles the unlock views first, then initTheme's
        // initPremiumLockDialog overwrites the buy and FAQ colors set in both, so theme colors win
        // while corner radius and stroke color stay from the module.
        initPremiumPackage()
        initTheme()
        // Starts the coroutine that creates participant buttons and the first selection, and
        // registers LiveData observers bound to the view lifecycle.
        subscribeUi()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Only the views are released; the fragment and its lifecycleScope coroutines can keep
        // running, which is why later callbacks go through _binding.
        _binding = null
    }

    /**
     * Applies the athlete detail theme to the map buttons, back button, favorites bar, sheet and
     * both unlock dialogs, and wires their click handlers. When the meeting config or the screen
     * theme is absent it returns right after hiding the status bar space, leaving the views in
     * their layout state and without listeners.
     */
    private fun initTheme() {
        // hide status bar color space
        (activity as MeetingActivity).binding.statusBarSpace.visibility = View.GONE

        val moduleConfig = (activity as MeetingActivity).meetingConfig?.global
            ?: // premature exit: module not available
            return
        val theme = moduleConfig.screenAthleteDetail ?: return

        (activity as MeetingActivity).setAppBarColors(0, theme.lightStatusBar)

        // These colors are used later by setBottomSheetDetails: split rows get the secondary color
        // when a result is loaded and the empty color otherwise.
        colorPrimaryText = theme.getColor(1, Color.BLACK)
        colorSecondaryText =
            theme.getColor(2, Color.DKGRAY)
        colorEmptyTextValue =
            theme.getColor(9, colorPrimaryText)
        poiModalMenu = PoiMenuFragment()

        // back button, only shown if there is a previous destination
        binding.backButton.visibility = if (arguments?.getString(INTENT_KEY_PREVIOUS_DESTINATION).isNullOrBlank()) {
            View.GONE
        } else {
            binding.backButton.load(AppUtils.getImageUrl(theme.getAssetUrl("imgIconBack")))

            binding.backButton.setOnClickListener {
                (activity as MeetingActivity).supportFragmentManager.popBackStack()
            }
            // From API 30 the status bar inset is read once from the decor view; below that it is
            // applied in an insets listener each time insets are dispatched. Either way the button
            // sits 20 px from the left and 8 px under the status bar until initPadding replaces
            // the margins with 32 px and 32 px below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val layoutParams = (binding.backButton.layoutParams as ConstraintLayout.LayoutParams)
                layoutParams.setMargins(
                    20,
                    (activity as MeetingActivity).window.decorView.rootWindowInsets.getInsets(
                        WindowInsets.Type.statusBars()
                    ).top + 8,
                    0,
                    0
                )
                binding.backButton.layoutParams = layoutParams
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(
                    (activity as MeetingActivity).window.decorView
                ) { _, insets ->
                    val layoutParams = (binding.backButton.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParams.setMargins(
                        20,
                        insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + 8,
                        0,
                        0
                    )
                    binding.backButton.layoutParams = layoutParams
                    insets
                }
            }
            View.VISIBLE
        }



        // track map buttons
        binding.trackOverviewZoomButton.load(AppUtils.getImageUrl(theme.getAssetUrl("imgMapButtonCenterAll")))

        binding.trackOverviewZoomButton.setOnClickListener(LeaderboardViewClickListener(2, this))

        binding.myLocationButton.load(AppUtils.getImageUrl(theme.getAssetUrl("imgMapButtonCenterMe")))

        // When fine location is not yet granted, the click only requests it and does nothing else,
        // so the user taps again after granting. When granted, following the selected participant
        // stops so the map can move to the user's position.
        binding.myLocationButton.setOnClickListener {
            if (checkLocationPermissions()) {
                mapViewModel.followParticipant = false
                mapViewModel.myLocationEnabled.value = true
            }
        }

        binding.poiMenuButton.load(AppUtils.getImageUrl(theme.getAssetUrl("imgMapButtonOverlays")))
        binding.poiMenuButton.setOnClickListener {
            // show throws IllegalStateException when this single menu instance is already added;
            // that case is only logged.
            try {
                poiModalMenu?.show((activity as MeetingActivity).supportFragmentManager, "PoiMenuFragment")
            } catch (e: IllegalStateException) {
                Log.w(logTag, "Attempt to add multiple instances of PoiMenuFragment: $e")
            }
        }

        // favorites bar and its contents
        binding.bottomSheet.favoritesBarAddButtonBg.background.setTint(
            AppUtils.convertCSSToAndroidColor(
                "#${(theme.colors[6] as String).substring(0, 6)}",
                Color.WHITE
            )
        )

        // The add button background above takes only the first six characters of the same theme
        // color string, prefixed with '#', so that string needs at least six characters or
        // substring throws.
        binding.bottomSheet.favoritesBarScrollView.setBackgroundColor(theme.getColor(6, Color.WHITE))
        binding.bottomSheet.bottomSheetDetailsNameView.setBackgroundColor(
            theme.getColor(
                0,
                Color.WHITE
            )
        )

        binding.bottomSheet.bottomSheetDetailsRaceTimeView.setBackgroundColor(
            theme.getColor(
                0,
                Color.WHITE
            )
        )

        binding.bottomSheet.bottomSheetDetails.setBackgroundColor(
            theme.getColor(
                0,
                Color.WHITE
            )
        )

        binding.bottomSheet.favoritesBarAddButton.setTextColor(
            theme.getColor(
                5,
                Color.BLACK
            )
        )

        // The drawable becomes the button's background through a custom target; a failed load
        // leaves the existing background in place.
        imageLoader.enqueue(
            ImageRequest.Builder(requireContext())
                .data(AppUtils.getImageUrl(theme.getAssetUrl("imgMapButtonAddFavorite")))
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onError(error: Drawable?) {}
                    override fun onSuccess(result: Drawable) {
                        // The view may be gone when the image arrives.
                        _binding?.bottomSheet?.favoritesBarAddButton?.background = result
                    }
                }).build()
        )


        // Runs once after the first layout, when the scroll view has a measured height, and
        // stretches the add button background to that height. Reassigning layoutParams requests a
        // new layout so the height takes effect.
        binding.bottomSheet.favoritesBarScrollView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    _binding?.bottomSheet?.favoritesBarScrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )
                    _binding?.bottomSheet?.favoritesBarAddButtonBg?.layoutParams?.height =
                        _binding?.bottomSheet?.favoritesBarScrollView?.height!!
                    _binding?.bottomSheet?.favoritesBarAddButtonBg?.layoutParams =
                        _binding?.bottomSheet?.favoritesBarAddButtonBg?.layoutParams
                }
            })

        // With adding enabled, a tap navigates only if the meeting has a favorites module;
        // otherwise taps do nothing.
        if (theme.enableAddFavorites) {
            binding.bottomSheet.favoritesBarAddButton.setOnClickListener {
                val meetingConfig = (activity as MeetingActivity).meetingConfig!!
                if (meetingConfig.getFirstModuleNameByType("favorites").isNotBlank()) {
                    (activity as MeetingActivity).navigateTo("favorites")
                }
            }
        } else {
            binding.bottomSheet.favoritesBarAddButton.visibility = View.GONE
        }

        binding.bottomSheet.bottomSheetDetailsRaceTimeViewLabel.setTextColor(colorPrimaryText)
        binding.bottomSheet.bottomSheetDetailsSplitViewHeader.setTextColor(colorPrimaryText)
        // Labels the three header columns so they line up with the split, difference and time
        // columns of the rows below.
        binding.bottomSheet.bottomSheetDetailsSplitViewHeader.leftText.text =
            viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_SPLIT)

        binding.bottomSheet.bottomSheetDetailsSplitViewHeader.middleText.text =
            viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_DIFF)

        binding.bottomSheet.bottomSheetDetailsSplitViewHeader.rightText.text =
            viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_TIME)

        // setup bottom sheet callback
        addBottomSheetCallback(theme.getColor(6, Color.WHITE))

        // setup unlock dialog
        binding.mapPremiumView.setBackgroundColor(
            theme.getColor(
                16,
                Color.LTGRAY
            )
        )
        // The map and the sheet each have their own premium view and unlock dialog, and both are
        // styled the same way.
        initPremiumLockDialog(binding.mapUnlock)
        binding.bottomSheet.mapPremiumView.setBackgroundColor(
            theme.getColor(
                16,
                Color.LTGRAY
            )
        )
        initPremiumLockDialog(binding.bottomSheet.bottomSheetUnlock)

        // favoriteVisibilityTextView
        binding.favoriteVisibilityTextView.text =
            viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_MESSAGE_LOGGED_IN_ONLY_TRACK)
    }

    /**
     * The callback reshapes the sheet background with its state and, while sliding, raises the map
     * overlay buttons by growing their bottom padding. The given color fills the rounded
     * background.
     */
    private fun addBottomSheetCallback(bg_color_favorites_bar: Int) {
        BottomSheetBehavior.from(binding.bottomSheet.root)
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    val paddingDp = 8
                    val scale = resources.displayMetrics.density;
                    // Half expanded uses a radius equal to the bottom of the applicable-date row
                    // plus 56 dp; expanded has square corners and an untinted back button; any
                    // other state tints the back button white and rounds by 8 dp. Example: density
                    // 2.0 gives 16 px in the last case.
                    val topRadius: Float = when (newState) {
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            (binding.bottomSheet.rowApplicableDate.bottom + 56*scale).toFloat()
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            binding.backButton.clearColorFilter()
                            0f;
                        }
                        else -> {
                            binding.backButton.colorFilter = BlendModeColorFilterCompat
                                .createBlendModeColorFilterCompat(
                                    Color.WHITE,
                                    BlendModeCompat.SRC_ATOP
                                )
                            (8*scale).toFloat()
                        }
                    }

                    // A new drawable is built on each state change and replaces the previous
                    // background.
                    val shapeAppearanceModel = ShapeAppearanceModel()
                    .toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, topRadius)
                    .setTopRightCorner(CornerFamily.ROUNDED, topRadius).build()
                    val bottomSheetBackground: MaterialShapeDrawable =
                        MaterialShapeDrawable(shapeAppearanceModel)
                    bottomSheetBackground.fillColor =
                        ColorStateList.valueOf(bg_color_favorites_bar)
                    // The overlay loses its horizontal padding while keeping its vertical padding,
                    // and the notification group gets 8 dp on each side; at density 3.0 that is 24
                    // px.
                    binding.overlayContainer.setPadding(
                        0,
                        binding.overlayContainer.paddingTop,
                        0,
                        binding.overlayContainer.paddingBottom
                    )
                    binding.bottomSheet.notificationGroup.setPadding(
                        (paddingDp * scale).toInt(),
                        binding.bottomSheet.notificationGroup.paddingTop,
                        (paddingDp * scale).toInt(),
                        binding.bottomSheet.notificationGroup.paddingBottom
                    )
                    binding.bottomSheet.mapDetailsLayout.background = bottomSheetBackground
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Negative offsets occur between the collapsed and hidden states; the overlay
                    // keeps its last padding there.
                    if ( slideOffset < 0 ) {
                        return;
                    }

                    val topSlopOffset = BottomSheetBehavior
                        .from(binding.bottomSheet.root)
                        .expandedOffset
                    // The base blends from 60 px when collapsed to 10 px when expanded, then grows
                    // with the offset scaled by overlay height over expandedOffset, which
                    // initPadding sets to the status bar height. Example: offset 0.5, overlay
                    // height 1000 and expandedOffset 100 give 35 + 66 × 1.5 × 0.5 × 10 = 530 px.
                    var padding: Double = (60 * (1 - slideOffset) + 10 * slideOffset).toDouble()
                    padding += ((56 + 10) * 1.5 * slideOffset * binding.overlayContainer.height / topSlopOffset)

                    binding.overlayContainer.setPadding(0, 0, 0, padding.toInt())
                }
            })
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests it with
     * request code 1 and returns false; the answer goes to the activity's permission callback, not
     * to this fragment.
     */
    private fun checkLocationPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                (activity as MeetingActivity),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
            return false
        }
        return true
    }

    /**
     * Sheet-only mode: hides the map container and back button, opens the sheet fully and locks
     * dragging with the handle hidden. selectParticipant can turn dragging and the handle back on.
     */
    private fun expandBottomSheet(behavior: BottomSheetBehavior<CoordinatorLayout>) {
        binding.googleMapsFragmentContainerView.visibility = View.GONE
        binding.backButton.visibility = View.GONE
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = false
        binding.bottomSheet.bottomSheetDragHandle.visibility = View.GONE
    }

    /**
     * Styles one unlock dialog and fills its texts from the first in-app purchase entry. Returns
     * without changes when the screen theme is absent or the global config has no purchase
     * content, so index 0 below always exists.
     */
    private fun initPremiumLockDialog(unlockBinding: UnlockDialogBinding) {
        val theme = (activity as MeetingActivity).meetingConfig?.global?.screenAthleteDetail
            ?: return
        if ((activity as MeetingActivity).globalConfig?.iapContent.isNullOrEmpty()) {
            return
        }

        unlockBinding.unlockViewInner.setBackgroundColor(
            theme.getColor(
                17,
                Color.DKGRAY
            )
        )
        unlockBinding.unlockViewTitle.setTextColor(
            theme.getColor(
                18,
                Color.WHITE
            )
        )
        unlockBinding.unlockViewTitle.text = viewModel.getI18nString(
            (activity as MeetingActivity)
                .globalConfig!!
                .iapContent!![0]
                .strings.lockscreenTitle
        )

        unlockBinding.unlockViewPrice.setTextColor(
            theme.getColor(
                23,
                Color.GRAY
            )
        )
        unlockBinding.unlockViewPackageName.setTextColor(
            theme.getColor(
                19,
                Color.WHITE
            )
        )
        unlockBinding.unlockViewContent.setTextColor(
            theme.getColor(
                19,
                Color.WHITE
            )
        )
        unlockBinding.unlockViewContent.text = AppUtils.formatString(
            viewModel.getI18nString(
                (activity as MeetingActivity)
                    .globalConfig!!
                    .iapContent!![0]
                    .strings.lockscreenDescription
            )
        )
        unlockBinding.unlockViewButtonFAQ.setTextColor(
            theme.getColor(
                20,
                Color.YELLOW
            )
        )
        unlockBinding.unlockViewButtonFAQ.setBackgroundColor(
            theme.getColor(
                17,
                Color.DKGRAY
            )
        )
        unlockBinding.unlockViewButtonFAQ.text =
            viewModel.getI18nString(I18N.Key.IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_TITLE)

        unlockBinding.unlockViewButtonBuy.setTextColor(
            theme.getColor(
                21,
                Color.WHITE
            )
        )
        unlockBinding.unlockViewButtonBuy.setBackgroundColor(
            theme.getColor(
                20,
                Color.YELLOW
            )
        )
        unlockBinding.unlockViewButtonBuy.text = viewModel.getI18nString(
            (activity as MeetingActivity)
                .globalConfig!!
                .iapContent!![0]
                .strings.lockscreenButtonBuyTitle
        )
        // open the FAQ link if it is a web address
        unlockBinding.unlockViewButtonFAQ.setOnClickListener {
            // The link comes from translations; a value not starting with "http" (which https also
            // matches) is ignored and no intent is started.
            val faqLink = viewModel.getI18nString(I18N.Key.IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_LINK)
            if (faqLink.startsWith("http")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(faqLink)))
            }
        }
    }

    /**
     * Sets premiumStatus and prepares both unlock dialogs. The status becomes DISABLED when the
     * global IAP flag is not true, UNPURCHASED when at least one purchase entry has the map
     * feature, and PURCHASED once a valid product reports a purchase; with null purchase content
     * or no matching entry it is left as it was.
     */
    private fun initPremiumPackage() {
        // if IAP is disabled, show all content
        if ((activity as MeetingActivity).globalConfig?.iapEnabled != true) {
            Log.d(logTag, "IAP DISABLED!!!")
            mapViewModel.premiumStatus.value =
                MapViewModel.Companion.PremiumStatus.DISABLED // If premiumStatus == disabled => no content will be locked
            return
        }

        // Event keys whose own flag is false or null go into the view model's set; the cast needs
        // that set to be mutable at runtime.
        val events = (activity as MeetingActivity).meetingConfig?.global?.events
        if (events != null) {
            for ((key, value) in events) {
                if (value.iapEnabled != true) {
                    (mapViewModel.listOfIapDisabledEvents as MutableSet<String?>).add(key)
                }
            }
        }

        // style the unlock views with the colors of this module
        val module = (activity as MeetingActivity).meetingConfig?.getModuleByName(moduleName)
        // Module colors and the global button corner radius, with 1000 passed when unset, are
        // applied the same way to both unlock dialogs.
        if (module != null) {
            for (unlockView in listOf(
                binding.mapUnlock,
                binding.bottomSheet.bottomSheetUnlock
            )) {
                val color = module.getColor(20, Color.DKGRAY)
                val textColor = module.getColor(21, Color.WHITE)
                val buttonTextColorLocked = module.getColor(17, Color.WHITE)
                unlockView.unlockViewButtonBuy.setBackgroundColor(color)
                unlockView.unlockViewButtonBuy.cornerRadius = AppUtils.convertDpToPixel(
                    (activity as MeetingActivity).meetingConfig?.global?.buttonCornerRadius ?: 1000
                )
                unlockView.unlockViewButtonBuy.strokeColor = ColorStateList.valueOf(color)
                unlockView.unlockViewButtonBuy.setTextColor(textColor)
                unlockView.unlockViewButtonFAQ.setBackgroundColor(buttonTextColorLocked)
                unlockView.unlockViewButtonFAQ.cornerRadius = AppUtils.convertDpToPixel(
                    (activity as MeetingActivity).meetingConfig?.global?.buttonCornerRadius ?: 1000
                )
                unlockView.unlockViewButtonFAQ.strokeColor =
                    ColorStateList.valueOf(color)
                unlockView.unlockViewButtonFAQ.setTextColor(color)
                // Placeholder texts from the first purchase entry; billing data further down
                // replaces them when it arrives.
                unlockView.unlockViewPrice.text = viewModel.getI18nString(
                    (activity as MeetingActivity).globalConfig?.iapContent?.get(0)?.strings?.placeholderPrice
                )
                unlockView.unlockViewPackageName.text = viewModel.getI18nString(
                    (activity as MeetingActivity).globalConfig?.iapContent?.get(0)?.strings?.placeholderPackageName
                )
            }
        }

        // search for IAP items with the map feature
        val iapContentWithFeature =
            (activity as MeetingActivity).globalConfig?.iapContent?.filter { iapContent ->
                iapContent.features.contains(
                    IAPContent.IAPFeatures.MAP
                )
            } ?: return
        // Only a non-empty match moves the status to UNPURCHASED.
        if (iapContentWithFeature.isNotEmpty()) {
            mapViewModel.premiumStatus.value = MapViewModel.Companion.PremiumStatus.UNPURCHASED
        }

        // Products the billing source rejects are skipped entirely and get no purchase check,
        // price, title or buy listener.
        if (mapViewModel.mikaApplication.billingDataSource != null) {
            // Filter out invalid Skus
            iapContentWithFeature.filter { iapContent ->
                mapViewModel.mikaApplication.billingDataSource!!.isValidSku(
                    iapContent.productID
                )
            }.forEach { iapContent: IAPContent ->
                // Check if a purchase is still valid
                lifecycleScope.launch {
                    mapViewModel.mikaApplication.billingDataSource!!.isPurchased(iapContent.productID)
                        .collect {
                            if (it) {
                                mapViewModel.premiumStatus.value = MapViewModel.Companion.PremiumStatus.PURCHASED
                            }
                        }
                } // lifecycleScope (Check purchase)

                // Update price on unlock screen
                binding.mapUnlock.unlockViewPrice.text = viewModel.getI18nString(
                    (activity as MeetingActivity).globalConfig?.iapContent?.get(0)?.strings?.placeholderPrice,
                    "*price*"
                )
                binding.bottomSheet.bottomSheetUnlock.unlockViewPrice.text =
                    viewModel.getI18nString(
                        (activity as MeetingActivity).globalConfig?.iapContent?.get(0)?.strings?.placeholderPrice,
                        "*price*"
                    )
                // The collector writes views directly, so it runs on Main and ends with the view;
                // each emitted price replaces the placeholder set just above.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    mapViewModel.mikaApplication.billingDataSource?.getSkuPrice(iapContent.productID)
                        ?.collect {
                            binding.mapUnlock.unlockViewPrice.text = it
                            binding.bottomSheet.bottomSheetUnlock.unlockViewPrice.text = it
                        }
                }

                // Update package name on unlock screen
                binding.mapUnlock.unlockViewPackageName.text = viewModel.getI18nString(
                    (activity as MeetingActivity).globalConfig?.iapContent?.get(0)?.strings?.placeholderPackageName,
                    "*package name*"
                )
                binding.bottomSheet.bottomSheetUnlock.unlockViewPackageName.text =
                    viewModel.getI18nString(
                        (activity as MeetingActivity).globalConfig?.iapContent?.get(0)?.strings?.placeholderPackageName,
                        "*package name*"
                    )
                // A configured lock screen title fills the package-name text; only without one is
                // the store's product title collected, tied to the view lifecycle.
                if (iapContent.strings.lockscreenTitle.isNotBlank()) {
                    binding.mapUnlock.unlockViewPackageName.text = viewModel.getI18nString(
                        iapContent.strings.lockscreenTitle
                    )
                    binding.bottomSheet.bottomSheetUnlock.unlockViewPackageName.text =
                        viewModel.getI18nString(
                            iapContent.strings.lockscreenTitle
                        )
                } else {
                    // Launched without a dispatcher, so it runs on lifecycleScope's main
                    // dispatcher and may write views directly.
                    viewLifecycleOwner.lifecycleScope.launch {
                        mapViewModel.mikaApplication.billingDataSource?.getSkuTitle(
                            iapContent.productID
                        )?.collect {
                            binding.mapUnlock.unlockViewPackageName.text = it
                            binding.bottomSheet.bottomSheetUnlock.unlockViewPackageName.text = it
                        }
                    }
                }
                // Listener for the "Unlock" button.
                // Will start the BillingFlow process when pressed.
                val buySubscriptionListener = View.OnClickListener {
                    // The billing source is checked at click time; if it is null then, the client
                    // is started again and the user has to tap once more.
                    if (mapViewModel.mikaApplication.billingDataSource != null) {
                        mapViewModel.mikaApplication.billingDataSource!!.launchBillingFlow(
                            (activity as MeetingActivity),
                            iapContent.productID
                        )
                    } else {
                        mapViewModel.mikaApplication.initBillingClient()
                    }
                }
                // setOnClickListener replaces any earlier listener, so with several valid products
                // both buttons buy the last one in the list.
                binding.mapUnlock.unlockViewButtonBuy.setOnClickListener(buySubscriptionListener)
                binding.bottomSheet.bottomSheetUnlock.unlockViewButtonBuy.setOnClickListener(
                    buySubscriptionListener
                )

            } // filter valid skus
        } else {
            // billing is not available yet: start it and set up again
            mapViewModel.mikaApplication.initBillingClient()

            // The rerun repeats every step above, including the status decision and the unlock
            // view styling.
            initPremiumPackage()
        }
    }

    /**
     * Applies the status bar height after the decor view lays out: it becomes the sheet's
     * expandedOffset (used by onSlide), the back button moves to 32 px from the left and 32 px
     * under the status bar, and the overlay buttons and map premium view get it as top padding.
     * When the sheet is half expanded, the map padding follows the sheet's top edge.
     */
    private fun initPadding(topPadding: Int) {
        // set padding to overlay buttons and space below bottom sheet peek
        // from view top
        (activity as MeetingActivity).window
            .decorView
            .viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    (activity as MeetingActivity).window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The view may be destroyed by the time layout happens; then nothing is
                    // applied.
                    val sheet = _binding?.bottomSheet?.root ?: return
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.expandedOffset = topPadding
                    if (behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        googleMapsFragment.refreshPadding(_binding?.bottomSheet?.root?.top ?: 0)
                    }

                    // backbutton
                    val layoutParams = (_binding?.backButton?.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParams.setMargins(32, 32 + topPadding, 0, 0)
                    _binding?.backButton?.layoutParams = layoutParams

                    // overlay
                    _binding?.overlayContainer?.setPadding(
                        _binding?.overlayContainer?.paddingLeft ?: 0,
                        topPadding,
                        _binding?.overlayContainer?.paddingRight ?: 0,
                        _binding?.overlayContainer?.paddingBottom ?: 0
                    )

                    // premium lock view
                    _binding?.mapPremiumView?.setPadding(
                        _binding?.mapPremiumView?.paddingLeft ?: 0,
                        topPadding,
                        _binding?.mapPremiumView?.paddingRight ?: 0,
                        _binding?.mapPremiumView?.paddingBottom ?: 0
                    )
                } // onGlobalLayout
            })
    }

    /**
     * Seeds track group activation, runs the first selection in a coroutine, then observes
     * favorites and split results for as long as the view lives.
     */
    private fun subscribeUi() {
        // init TrackgroupStatusMap
        (activity as MeetingActivity).meetingConfig?.global?.trackGroups?.forEach { (key, value) ->
            mapViewModel.activationStatusMap["${MapViewModel.TRACK_GROUP_PREFIX}$key"] =
                viewModel.meetingPrefs
                    ?.mapPreferences
                    ?.get("${MapViewModel.TRACK_GROUP_PREFIX}$key") as Boolean?
                    ?: value.options.defaultActive
        }

        // Views are created and changed here, so this runs on the main thread; only the stored
        // favorites are read off it.
        lifecycleScope.launch {
            val favoriteIds = withContext(Dispatchers.IO) { viewModel.favoriteIds }
            // If user is logged in init associated participant
            if (!viewModel.loginId.isNullOrBlank()) {
                // Buttons are created in this order: logged-in user, favorites, then the argument
                // participant if it is not a favorite. selectParticipant scrolls by the position
                // in participantIds, so this order sets where the bar scrolls.
                initParticipant(viewModel.loginId!!)
            }

            // add favorites to participant list
            favoriteIds.forEach {
                initParticipant(it)
            }

            // get participantId from arguments to be initially selected
            arguments?.getString(INTENT_KEY_PARTICIPANT_ID)?.let {
                // A favorite already got a button in the loop above, so only a non-favorite
                // argument participant is added here.
                if (!favoriteIds.contains(it)) {
                    initParticipant(it)
                }
            }

            val bottomSheetBehavior =
                BottomSheetBehavior.from(binding.bottomSheet.root)

            // Without a configured visibility the coroutine ends here: no participant is selected
            // and no padding listeners are installed.
            val mapVisibility =
                (activity as MeetingActivity).meetingConfig?.global
                    ?.screenAthleteDetail
                    ?.mapVisibility
                    ?: return@launch // premature exit: mapVisibility is not configured

            // if the map is not visible for the selected participant, show the expanded bottom sheet only
            val participantId = arguments?.getString(INTENT_KEY_PARTICIPANT_ID)
                ?: mapViewModel.participantIds.firstOrNull()
            // No participant at all: a public map stays collapsed and fixed with the handle
            // hidden; any other visibility shows only the sheet.
            if (participantId.isNullOrBlank()) {
                if (mapVisibility == ScreenAthleteDetail.MapVisibilityState.PUBLIC) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    bottomSheetBehavior.isDraggable = false
                    binding.bottomSheet.bottomSheetDragHandle.visibility = View.GONE
                } else {
                    expandBottomSheet(bottomSheetBehavior)
                }
            } else {
                // The map is shown half expanded when it is public, or when it is limited to
                // logged-in users and the logged-in user views their own id; every other case is
                // sheet-only. Example: visibility LOGGED_IN, logged in as A, viewing B gives the
                // expanded sheet without a map.
                if (!(mapVisibility == ScreenAthleteDetail.MapVisibilityState.PUBLIC) &&
                    !(viewModel.isLoggedIn
                            && participantId == viewModel.loginId
                            && mapVisibility == ScreenAthleteDetail.MapVisibilityState.LOGGED_IN)
                ) {
                    expandBottomSheet(bottomSheetBehavior)
                } else {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }

                // Runs after the sheet state is set, and may make the sheet draggable again.
                selectParticipant(
                    participantId
                )
            }

            // refresh googlemaps padding on bottom sheet top padding change
            try {
                // API 30 and later read the inset once; older versions recompute padding on each
                // inset dispatch and refresh the map padding after the favorites bar's first
                // layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    initPadding(
                        (activity as MeetingActivity).window.decorView.rootWindowInsets
                            .getInsets(WindowInsets.Type.statusBars()).top
                    )

                    // SAVE_NONE keeps the behavior from restoring a saved state over the one
                    // chosen above when the view is recreated.
                    bottomSheetBehavior.saveFlags = BottomSheetBehavior.SAVE_NONE;
                } else {
                    ViewCompat.setOnApplyWindowInsetsListener(
                        (activity as MeetingActivity).window.decorView
                    ) { _, insets ->
                        initPadding(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
                        insets
                    }

                    binding.bottomSheet.favoritesBarScrollView
                        .viewTreeObserver
                        .addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                binding.bottomSheet.favoritesBarScrollView
                                    .viewTreeObserver.removeOnGlobalLayoutListener(
                                    this
                                )

                                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                                    googleMapsFragment.refreshPadding(
                                        _binding?.bottomSheet?.root?.top ?: 0
                                    )
                                }
                            }
                        })
                }
            } catch (e: NullPointerException) {
                // A null inset or view during this setup is logged; nothing else follows in the
                // coroutine.
                Log.w(tag, e.stackTraceToString())
            }
        } // lifecycleScope


        // Keeps the sheet's favorite button in step with the stored favorites for the selected
        // participant; onSplitResultsChanged sets the same state when the details refresh.
        viewModel.favoriteIdsLiveData.observe(viewLifecycleOwner) { ids -> _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.isSelected = ids.contains(mapViewModel.selectedParticipantId.value) }

        // For each result whose participant has a button: sets initials and progress, loads the
        // event's circle images, marks and refreshes the selected participant, and switches on the
        // track groups holding a shown participant's track.
        mapViewModel.splitResultsLiveData.observe(viewLifecycleOwner) { splitResults ->
            for (splitResult in splitResults) {
                // Results for participants not registered in this fragment are skipped.
                val button = participantButtonMap[splitResult.idParticipant] ?: continue
                val event = splitResult.eventKey?.let { eventKey ->
                    (activity as MeetingActivity).meetingConfig?.global?.events?.get(eventKey)
                }
                button.setInitials(splitResult.displayNameShort)
                button.setParticipantId(splitResult.idParticipant)
                // Progress is the estimated distance covered against the whole track length, both
                // in km.
                button.setProgress(
                    splitResult.calculateCurrentEstimatedKm(),
                    AppUtils.calculateTrackLengthKM(splitResult.toSplitResult())
                )
                // Buttons start hidden in initParticipant and become visible only when one of
                // these images loads, so a result without a known event, or with failing images,
                // leaves its button hidden.
                if (event != null) {
                    val color = event.getColor(15, Color.WHITE)
                    button.setTextColor(color)
                    button.setProgressColor(color)
                    // The targets hold the button, not the binding, so they stay usable after the
                    // view is destroyed.
                    imageLoader.enqueue(
                        ImageRequest.Builder(requireContext())
                            .data(AppUtils.getImageUrl(event.getAssetUrl("imgCircleMap")))
                            .target(object : Target {
                                override fun onStart(placeholder: Drawable?) {}
                                override fun onError(error: Drawable?) {}
                                override fun onSuccess(result: Drawable) {
                                    button.setBackgroundUnselected(result)
                                    button.visibility = View.VISIBLE
                                }
                            }).build()
                    )
                    imageLoader.enqueue(
                        ImageRequest.Builder(requireContext())
                            .data(AppUtils.getImageUrl(event.getAssetUrl("imgCircleMapActive")))
                            .target(object : Target {
                                override fun onStart(placeholder: Drawable?) {}
                                override fun onError(error: Drawable?) {}
                                override fun onSuccess(result: Drawable) {
                                    button.setBackgroundSelected(result)
                                    button.visibility = View.VISIBLE
                                }
                            }).build()
                    )
                }
                // Each update of the selected participant's result refreshes the sheet.
                if (splitResult.idParticipant == mapViewModel.selectedParticipantId.value) {
                    button.setToSelectedMode()
                    setBottomSheetDetails()
                }
                // activate the track groups containing the participant's track
                if (mapViewModel.participantIds.contains(splitResult.idParticipant)
                    && splitResult.idTrack != null
                ) {
                    // A track may belong to several groups; each matching group is activated and
                    // its tracks updated. Groups are only switched on here, never off.
                    val trackGroups = (activity as MeetingActivity).meetingConfig?.global?.trackGroups
                    if (trackGroups != null) {
                        for (entry in trackGroups.entries) {
                            if (entry.value.tracks?.contains(splitResult.idTrack) == true) {
                                mapViewModel.activationStatusMap["${MapViewModel.TRACK_GROUP_PREFIX}${entry.key}"] = true
                                mapViewModel.updateTracksForGroup(entry)
                            }
                        }
                    }
                }
            }
        }
    } // subscribeUi


    /**
     * Called from participant buttons and from subscribeUi. Effects run in order: previous button
     * unselected, new id stored and followed, lock decided; an id without a button or list
     * position is then logged and the method returns, keeping the selection and lock already
     * applied.
     */
    fun selectParticipant(participantId: String) {
        // unselect old participant
        participantButtonMap[mapViewModel.selectedParticipantId.value]?.setToUnSelectedMode()

        // setup selected participant
        mapViewModel.selectedParticipantId.value = participantId
        mapViewModel.followParticipant = true

        participantButtonMap[participantId]?.setToSelectedMode()
        // No lock for the logged-in user's own id, or when the view model says the latest result
        // needs none; needPremiumLock gets null when no result is loaded yet.
        if ((viewModel.loginId == participantId || !mapViewModel.needPremiumLock(
                viewModel.getLatestSplitResult(participantId)
            ))
        ) {
            disablePremiumLock()
        } else {
            enablePremiumLock()
        }

        val index =
            mapViewModel.participantIds.indexOf(participantId)

        // or evaluates both sides; either failure means there is no button to scroll to.
        if ((index < 0) or !participantButtonMap.containsKey(participantId)) {
            Log.e(
                logTag, "Error while selecting participant $participantId: " +
                        "index = $index\nparticipantButtonMap: $participantButtonMap"
            )
            return
        }

        // If mapVisibility is set to "loggedIn", a logged-in user is told that only their own track is shown
        if (((activity as MeetingActivity).meetingConfig
                ?.global?.screenAthleteDetail?.mapVisibility == ScreenAthleteDetail.MapVisibilityState.LOGGED_IN)
            && (!viewModel.loginId.isNullOrBlank() && participantId != viewModel.loginId)
        ) {
            // update favorites menu
            binding.favoriteVisibilityTextView.visibility = View.VISIBLE
        } else {
            // The notice shows only under LOGGED_IN visibility for a logged-in user viewing
            // someone else; in every other case it is hidden.
            binding.favoriteVisibilityTextView.visibility = View.GONE
        }

        // scroll to favorite position:
        binding.bottomSheet.favoritesBarScrollView
            .viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Waits for the next layout so newly added buttons have widths, then posts the
                // scroll. The offset assumes equal-width buttons: index 3 with a first button 120
                // px wide scrolls to 360 px.
                override fun onGlobalLayout() {
                    _binding?.bottomSheet?.favoritesBarScrollView
                        ?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )

                    _binding?.bottomSheet?.favoritesBar?.post {
                        if (_binding?.bottomSheet?.favoritesBarScrollView != null) {
                            _binding?.bottomSheet?.favoritesBarScrollView?.smoothScrollTo(
                                index * (_binding?.bottomSheet?.favoritesBar?.children?.firstOrNull()?.width
                                    ?: 0), 0
                            )
                        }
                    }
                }
            })

        // Make the bottom sheet draggable if the map may be shown to the user
        val mapVisibility =
            (activity as MeetingActivity).meetingConfig?.global?.screenAthleteDetail?.mapVisibility
        // Only grants dragging; a sheet that has to stay fixed is left alone, since isDraggable is
        // never set to false here.
        if (mapVisibility != null && (
                    (mapVisibility == ScreenAthleteDetail.MapVisibilityState.PUBLIC)
                            || (viewModel.isLoggedIn && mapVisibility == ScreenAthleteDetail.MapVisibilityState.LOGGED_IN))
        ) {
            BottomSheetBehavior.from(binding.bottomSheet.root).isDraggable = true
            binding.bottomSheet.bottomSheetDragHandle.visibility =
                View.VISIBLE
        }

        // update athlete details on bottom sheet
        setBottomSheetDetails()
    } // selectParticipant

    /**
     * Registers a participant for the map and creates its hidden button; the split results
     * observer later fills it in and shows it. Adding the button goes through a coroutine on the
     * main thread.
     */
    private fun initParticipant(participantId: String) {
        // add a single participant to map
        mapViewModel.participantIds.add(participantId)

        // allocate a participant button, to be added in favorites bar
        val participantButton = InitialsButton(requireContext())
        participantButton.setParticipantId(participantId)
        // A click selects this participant, which also updates the lock, the bar position and the
        // sheet.
        participantButton.setOnClickListener { selectParticipant(participantId) }
        participantButton.visibility = View.GONE
        participantButtonMap[participantId] = participantButton

        // add the new participant to the favorites bar
        lifecycleScope.launch {
            // addView runs on the main thread once launched. If _binding is null by then, the
            // button stays in the map but is never added.
            _binding?.bottomSheet?.favoritesBar?.addView(participantButton)
        }
    }

    // update athlete details on bottom sheet
    private fun setBottomSheetDetails() {
        // Returns without changes when nothing is selected. The row color marks empty values:
        // secondary text when a result is loaded, the empty color otherwise.
        lifecycleScope.launch {
            val participantId = mapViewModel.selectedParticipantId.value ?: return@launch
            val hasSplitResult = viewModel.getLatestSplitResult(participantId) != null
            // Rows are rebuilt by onSplitResultsChanged first, so the color pass below reaches the
            // new children.
            onSplitResultsChanged(this@AthleteDetailFragment, listOfNotNull(viewModel.getLatestSplitResult(participantId)))
            _binding?.bottomSheet?.bottomSheetDetailsSplitView?.children?.forEach { view ->
                (view as MapDetailsRow).setTextColor(
                    if (hasSplitResult) colorSecondaryText else colorEmptyTextValue
                )
            }
        }
    }

    // restarts itself with the next sponsor index after delayMillis
    private fun startSponsorImageTimer(delayMillis: Long, sponsorLinks: List<SponsorLink>, index: Int) {
        // Each run waits delayMillis, then restarts itself with the next index, wrapping to 0:
        // index 2 of 3 links continues with 0. An empty list stops after one delay.
        sponsorImageJob?.cancel()
        sponsorImageJob = lifecycleScope.launch(Dispatchers.Default) {
            delay(delayMillis)
            if (sponsorLinks.isNotEmpty()) {
                startSponsorImageTimer(delayMillis, sponsorLinks, (index + 1) % sponsorLinks.size)
            }
        }
    }

    /**
     * Blurs the gap and time columns of every split row with a 15 px normal blur, shows both
     * unlock views and hides the three map buttons. onSplitResultsChanged reads the premium view's
     * visibility to blur newly built rows too.
     */
    private fun enablePremiumLock() {
        lifecycleScope.launch {
            Log.d(logTag, "enabling Premium lock")
            _binding?.bottomSheet?.bottomSheetDetailsSplitView?.let {
                for (view in it.children) {
                    val row = view as MapDetailsRow
                    val filter = BlurMaskFilter(
                        15F,
                        BlurMaskFilter.Blur.NORMAL
                    )
                    row.middleText.paint.maskFilter = filter
                    row.rightText.paint.maskFilter = filter
                }
            }
            // Show unlock dialog
            _binding?.mapPremiumView?.visibility = View.VISIBLE
            _binding?.bottomSheet?.mapPremiumView?.visibility = View.VISIBLE

            // Hide map buttons
            _binding?.trackOverviewZoomButton?.visibility = View.GONE
            _binding?.myLocationButton?.visibility = View.GONE
            _binding?.poiMenuButton?.visibility = View.GONE
        }
    }

    /**
     * Reverses enablePremiumLock: each row is switched to a software layer and its mask filters
     * cleared, the unlock views are hidden and the map buttons shown again.
     */
    private fun disablePremiumLock() {
        lifecycleScope.launch {
            Log.d(logTag, "disabling Premium Lock")
            _binding?.bottomSheet?.bottomSheetDetailsSplitView?.let {
                for (view in it.children) {
                    val row = view as MapDetailsRow
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    row.middleText.paint.maskFilter = null
                    row.rightText.paint.maskFilter = null
                }
            }

            // Hide unlock dialog
            _binding?.mapPremiumView?.visibility = View.GONE
            _binding?.bottomSheet?.mapPremiumView?.visibility = View.GONE

            // Show map buttons
            _binding?.trackOverviewZoomButton?.visibility = View.VISIBLE
            _binding?.myLocationButton?.visibility = View.VISIBLE
            _binding?.poiMenuButton?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Argument keys: the previous destination only needs to be non-blank to show the back
         * button; the participant id picks the first selection.
         */
        const val INTENT_KEY_PREVIOUS_DESTINATION = "from"

        const val INTENT_KEY_PARTICIPANT_ID = "participantId"

        /**
         * Flips triggerMapOverviewZoom so every click is a change observers can react to; a null
         * value counts as true, so the first click sets false.
         */
        @JvmStatic
        fun onOverviewZoomClick(fragment: AthleteDetailFragment, view: View) {
            fragment.mapViewModel.triggerMapOverviewZoom.value =
                !(fragment.mapViewModel.triggerMapOverviewZoom.value ?: true)
        }

        /**
         * Shows the selected participant's result in the sheet: the race time, a row per split
         * (name, gap, time; blurred while locked) and the favorite button. Others are skipped.
         */
        @JvmStatic
        fun onSplitResultsChanged(fragment: AthleteDetailFragment, splitResults: List<SplitResultData>) {
            // The list may hold many participants; only the selected one's result is used, and an
            // absent result or a destroyed view leaves the sheet unchanged.
            val result = splitResults.firstOrNull { it.idParticipant == fragment.mapViewModel.selectedParticipantId.value } ?: return
            val sheet = fragment._binding?.bottomSheet ?: return
            // The race time falls back from the net finish time to the last split that has a time.
            // Example: no finish time and splits timed at 5 km and 10 km but not yet at the finish
            // shows the 10 km time.
            sheet.bottomSheetDetailsRaceTime.text = result.finishTimeNet ?: result.splits?.lastOrNull { it.time != null }?.time ?: ""
            // Rows are blurred while the premium view is visible, so the lock has to be applied
            // first; selectParticipant launches the lock change before setBottomSheetDetails.
            MapDetailsRow.showSplits(sheet.bottomSheetDetailsSplitView, result.splits, sheet.mapPremiumView.visibility == View.VISIBLE)
            // The button follows the stored favorites (subscribeUi). MeetingActivity.addFavorite also
            // subscribes the favorite's notifications when favorite push is on.
            val activity = fragment.meetingActivity
            sheet.bottomSheetSetFavoriteButton.isSelected = fragment.viewModel.favoriteIds.contains(result.idParticipant)
            // The listener reads the button's current selected state, which the favorites observer
            // updates, so a tap after adding removes the favorite again.
            sheet.bottomSheetSetFavoriteButton.setOnClickListener { button ->
                if (button.isSelected) {
                    activity.removeFavorite(result.idParticipant)
                } else {
                    activity.addFavorite(FavoriteData(result.idParticipant, activity.meetingId ?: "", result.displayName, result.displayNameShort, result.club, result.eventKey))
                }
            }
        }
    }
}
