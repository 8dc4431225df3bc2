/*
 * Shows the user's favorites and a participant search in one screen, switching between the two
 * modes through search-view focus and the back button. onCreateView runs initTheme first, which
 * needs the favorites module from the meeting config and builds the colors, filter chips, adapters
 * and back handling. subscribeUi runs next; it wires the query listener and the favorites
 * observer, then enters favorites mode. Each search is queued as a unique WorkManager job, and its
 * results come back through viewModel.searchResult and onSearchResultChanged into
 * showSearchResultPage. The view model holds the shared state: searchModeActive, searchQuery,
 * currentSearchFilter and the paging counters.
 */
package de.cyverix.app.favorites

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.chip.Chip
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N.Key.FAVORITES_BUTTON_UNDO
import de.cyverix.app.common.dom.I18N.Key.FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR
import de.cyverix.app.common.dom.I18N.Key.FAVORITES_MESSAGE_DELETED
import de.cyverix.app.common.dom.I18N.Key.FAVORITES_MESSAGE_HEADLINE_NOSELECTED
import de.cyverix.app.common.dom.I18N.Key.FAVORITES_MESSAGE_SEARCHRESULT_COUNT
import de.cyverix.app.common.dom.I18N.Key.FAVORITES_SEARCH_HINT
import de.cyverix.app.common.dom.SearchFilterItem
import de.cyverix.app.common.task.api.FavoriteSearchWorker
import de.cyverix.app.common.util.ScreenUtils
import de.cyverix.app.databinding.FragmentFavoritesBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * viewModel, activity, moduleName, tag and initToolbar are not declared here and are used as
 * members of MeetingBaseFragment.
 */
class FavoritesFragment : MeetingBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks read it with ?.
     * instead of going through binding, which would throw once the view is gone.
     */
    private var _binding: FragmentFavoritesBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned only in initTheme, and only when the config has a favorites module; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var module: FavoritesModule

    private fun enterFavoritesMode() {
        // Detaches the search observer so results arriving late from a running worker no longer
        // redraw the search list; initParticipantSearch attaches one again.
        viewModel.searchResult.removeObservers(viewLifecycleOwner)

        viewModel.sendFirebaseScreenViewEvent("${moduleName}.main")

        // Read by the back handler, by the guard in enterSearchMode and by onFavoritesUpdated,
        // which leaves visibility alone while this is true.
        viewModel.searchModeActive = false
        binding.toolbarSearchView.isIconified = true
        binding.toolbarSearchView.clearFocus()

        val headerBackgroundColor = module.getColor(21, Color.LTGRAY)
        binding.toolbarSearchView.background.setTint(headerBackgroundColor)

        // search_src_text is the id of the AppCompat SearchView's internal text field.
        val searchText = binding.toolbarSearchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchText.setHintTextColor(module.getColor(23, Color.DKGRAY))

        // The lookup may return null, so the icon is only touched through ?.; this puts the
        // magnifier back in place of the back arrow set by enterSearchMode.
        val searchIcon = binding.toolbarSearchView.findViewById<AppCompatImageView>(androidx.appcompat.R.id.search_mag_icon)
        searchIcon?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.search_inverted,
                null
            )
        )
        searchIcon?.setColorFilter(module.getColor(23, Color.DKGRAY))
        // The back-arrow click listener from enterSearchMode stays attached, so the icon is made
        // non-clickable to keep it from triggering back navigation in favorites mode.
        searchIcon?.isClickable = false

        binding.toolbarTitle.visibility = View.VISIBLE
        binding.toolbarSearchFiltersScrollView.visibility = View.GONE
        // Pull-to-refresh reruns the search, so it is only enabled while results are shown.
        binding.searchSwipeRefresh.isEnabled = false
        binding.participantSearchAmountResults.visibility = View.GONE
        binding.participantSearchRecyclerView.visibility = View.GONE

        showFavorites()
    }

    private fun enterSearchMode() {
        // Called on every focus gain of the search field; returning early keeps a repeated focus
        // from sending the screen-view event again.
        if (viewModel.searchModeActive) {
            return
        }

        viewModel.sendFirebaseScreenViewEvent("${moduleName}.search")

        viewModel.searchModeActive = true
        binding.toolbarSearchView.requestFocus()

        val headerBackgroundColor = module.getColor(22, Color.WHITE)
        binding.toolbarSearchView.background.setTint(headerBackgroundColor)

        val searchText = binding.toolbarSearchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchText.setHintTextColor(module.getColor(23, Color.GRAY))

        val searchIcon = binding.toolbarSearchView.findViewById<AppCompatImageView>(androidx.appcompat.R.id.search_mag_icon)
        searchIcon?.setColorFilter(module.getColor(23, Color.BLACK))
        searchIcon?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_baseline_arrow_back_24,
                null
            )
        )

        // Routes through the dispatcher so the callback registered in initTheme decides the
        // outcome, which here leaves search mode.
        searchIcon?.setOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        binding.toolbarSearchFiltersScrollView.visibility = View.VISIBLE
        binding.toolbarTitle.visibility = View.GONE
    }

    private fun getDefaultQueryHint(): String {
        // The hint key is formatted with an empty suffix for the generic hint.
        val i18nKey = String.format(FAVORITES_SEARCH_HINT.key, "")
        return viewModel.getDefaultI18nString(i18nKey)
    }

    /**
     * A filter key such as "club" yields the hint key with "_club" appended. A blank key, or a
     * lookup result that still starts with "mtapp.", is treated as having no text of its own and
     * falls back to the default hint.
     */
    private fun getQueryHint(key: String?): String {
        return if (key.isNullOrBlank()) {
            getDefaultQueryHint()
        } else {
            val i18nKey = String.format(FAVORITES_SEARCH_HINT.key, "_$key")
            val value = viewModel.getDefaultI18nString(i18nKey)
            if (value.startsWith("mtapp.")) {
                getDefaultQueryHint()
            } else {
                value
            }
        }
    }

    /**
     * Only the clicked chip ends up activated. The filter key is stored in the view model, and a
     * search already holding a query is rerun with the new filter.
     */
    private fun onSearchFilterClick(searchFilter: SearchFilterItem, view: View) {
        binding.toolbarSearchFilters.children.forEach {
            it.isActivated = (it == view)

            viewModel.currentSearchFilter = searchFilter.key

            if (viewModel.searchQuery.isNotBlank()) {
                initParticipantSearch()
            }
        }

        // The hint follows the selected filter.
        binding.toolbarSearchView.queryHint = getQueryHint(searchFilter.key)
    }

    private fun initTheme() {
        // Without a favorites module everything below is skipped: no chips, adapters, swipe
        // callbacks or back handler are set up.
        val module = activity.meetingConfig?.getModuleByName("favorites") as FavoritesModule? ?: return
        this.module = module

        val backgroundColor = module.getColor(18, Color.LTGRAY)
        initToolbar(binding.toolbar, backgroundColor, module.lightStatusBar)
        (binding.toolbar.parent as ViewGroup).setBackgroundColor(backgroundColor)

        val foreground = module.getColor(19, Color.BLACK)
        binding.toolbar.navigationIcon?.setTint(foreground)
        binding.toolbar.overflowIcon?.setTint(foreground)
        binding.toolbar.collapseIcon?.setTint(foreground)

        binding.toolbarTitle.setTextColor(module.getColor(20, Color.DKGRAY))
        binding.toolbarTitle.text = viewModel.getI18nString(module.captionTile)

        binding.toolbarSearchView.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.background_rounded,
            null
        )

        val searchText = binding.toolbarSearchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        AppUtils.initEditTextFont(requireContext(), searchText)
        searchText.setTextColor(module.getColor(16, Color.BLACK))

        val closeButton = binding.toolbarSearchView.findViewById<AppCompatImageView>(androidx.appcompat.R.id.search_close_btn)
        closeButton?.setColorFilter(module.getColor(23, Color.BLACK))

        // The first hint comes from the first item of the first filter group of any type, while
        // the chips below come from the first group of type "searchscope".
        binding.toolbarSearchView.queryHint = getQueryHint(
            module.searchFilters.firstOrNull()
                ?.items?.firstOrNull()
                ?.key
        )

        binding.toolbarSearchView.clearFocus()
        // Gaining focus is the only way into search mode.
        binding.toolbarSearchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enterSearchMode()
            }
        }

        val activeFilters = module.searchFilters.filter {
            it.type == "searchscope"
        }

        // Only the first "searchscope" group produces chips.
        if (activeFilters.isNotEmpty()) {
            activeFilters[0].items?.forEach {
                val button = Chip(context)
                button.text = viewModel.getI18nString(it.name)

                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val padding = resources.getDimension(R.dimen.default_content_padding_small).toInt()
                lp.setMargins(padding, padding, padding, 0)
                button.layoutParams = lp
                button.textSize = 16f

                // The first item starts activated and sets currentSearchFilter, so a search run
                // before any chip is clicked already carries a filter.
                if (it == activeFilters[0].items!!.first()) {
                    button.isActivated = true
                    viewModel.currentSearchFilter = it.key
                } else {
                    button.isActivated = false
                }

                button.chipStrokeWidth = AppUtils.convertDpToPixel(1f)
                // The rows pair with the color arrays by index: index 0 holds the activated chip's
                // color and index 1 (the -state_activated row) holds the color for any other chip.
                val colorStates = arrayOf(
                    intArrayOf(android.R.attr.state_activated),
                    intArrayOf(-android.R.attr.state_activated)
                )
                val textStates = intArrayOf(
                    module.getColor(33, Color.WHITE),
                    module.getColor(36, Color.BLACK)
                )
                button.setTextColor(ColorStateList(colorStates, textStates))

                val borderStates = intArrayOf(
                    module.getColor(32, Color.BLACK),
                    module.getColor(35, Color.BLACK)
                )
                button.chipStrokeColor = ColorStateList(colorStates, borderStates)

                val bgStates = intArrayOf(
                    module.getColor(31, Color.DKGRAY),
                    module.getColor(34, Color.WHITE)
                )
                button.chipBackgroundColor = ColorStateList(colorStates, bgStates)

                // The lambda captures the filter item it, and onSearchFilterClick receives the
                // clicked chip as its view.
                button.setOnClickListener { searchFilterView ->
                    onSearchFilterClick(it, searchFilterView)
                }

                binding.toolbarSearchFilters.addView(button)
            }
        }

        binding.root.setBackgroundColor(module.getColor(3, Color.LTGRAY))
        binding.participantSearchAmountResults.setTextColor(module.getColor(5, Color.BLACK))
        binding.searchSwipeRefresh.isEnabled = false

        // A refresh restarts the search from page 0.
        binding.searchSwipeRefresh.setOnRefreshListener {
            initParticipantSearch()
        }

        // The favorites list starts from the current LiveData value; onFavoritesUpdated replaces
        // it later.
        binding.favListRecyclerView.adapter = FavoritesListAdapter(this, viewModel.favoritesLiveData.value ?: emptyList())
        binding.participantSearchRecyclerView.adapter = FavoritesSearchAdapter(this, emptyList())

        // The swipe helpers are attached once, on the first emission of the favorite ids, and
        // attachSwipeCallbacks relies on both adapters set just above.
        AppUtils.observeOnce(viewModel.favoriteIdsLiveData, this, {
            attachSwipeCallbacks(module)
        })

        binding.favoritesNoneSelectedHeadline.setTextColor(module.getColor(5, Color.BLACK))
        binding.favoritesNoneSelectedHeadline.text = AppUtils.formatString(
            viewModel.getI18nString(FAVORITES_MESSAGE_HEADLINE_NOSELECTED)
        )

        binding.favoritesNoneSelectedContent.setTextColor(module.getColor(6, Color.DKGRAY))
        binding.favoritesNoneSelectedContent.text = AppUtils.formatString(
            viewModel.getI18nString(FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR),
            activity.meetingConfig?.global?.maxFavorites ?: 25
        )

        binding.favoriteRemovedButton.text = viewModel.getI18nString(FAVORITES_BUTTON_UNDO)

        // Tied to the view lifecycle, so it is removed with the view. Being enabled, it always
        // takes the back press: in search mode it returns to favorites, otherwise it navigates up.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                binding.toolbarSearchView.clearFocus()
                if (viewModel.searchModeActive) {
                    enterFavoritesMode()
                } else {
                    activity.onSupportNavigateUp()
                }
            }
        })
    }

    /**
     * The list is built on the IO dispatcher, then shown on the main thread. For example, 3
     * favorites and a non-blank loginId give 4 rows, the last being the user's own row with name,
     * club and event from the latest split result, or nulls when there is none.
     */
    private fun onFavoritesUpdated(favorites: List<FavoriteData>) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The logged-in participant is listed after the favorites
            val participantList = if (viewModel.loginId.isNullOrBlank()) {
                favorites
            } else {
                val latestSplitResult = viewModel.getLatestSplitResult(viewModel.loginId)
                favorites + listOf(
                    FavoriteData(
                        viewModel.loginId!!,
                        viewModel.meetingId ?: "",
                        latestSplitResult?.displayName,
                        latestSplitResult?.displayNameShort,
                        latestSplitResult?.club,
                        latestSplitResult?.eventKey
                    )
                )
            }

            // lifecycleScope belongs to the fragment, not its view, so the view may be gone by
            // now; every binding access therefore uses _binding?.
            lifecycleScope.launch {
                (_binding?.favListRecyclerView?.adapter as FavoritesListAdapter?)?.updateList(participantList)

                // In search mode the visibility stays untouched so the favorites list does not
                // cover the search results.
                if (!viewModel.searchModeActive) {
                    if (favorites.isEmpty() && viewModel.loginId.isNullOrBlank()) {
                        _binding?.favoritesNoneSelectedContainer?.visibility = View.VISIBLE
                        _binding?.favListRecyclerView?.visibility = View.GONE
                    } else {
                        _binding?.favoritesNoneSelectedContainer?.visibility = View.GONE
                        _binding?.favListRecyclerView?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * One ItemTouchHelper goes on each list. The last argument is a third of the screen width in
     * pixels, for example 360 on a screen 1080 pixels wide.
     */
    private fun attachSwipeCallbacks(module: FavoritesModule) {
        for (recyclerView in arrayOf(binding.favListRecyclerView, binding.participantSearchRecyclerView)) {
            // The cast fails unless both adapters extend FavoritesBaseAdapter.
            val adapter = recyclerView.adapter as FavoritesBaseAdapter
            val callback = FavoritesSwipeCallback(
                adapter,
                resources,
                module,
                viewModel,
                ScreenUtils.getScreenWidth(requireContext()).toFloat() / 3
            )
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
    }

    private fun showFavorites() {
        // The logged-in participant's own row keeps the list visible without favorites.
        if (viewModel.favoritesLiveData.value.isNullOrEmpty() && viewModel.loginId.isNullOrBlank()) {
            binding.favoritesNoneSelectedContainer.visibility = View.VISIBLE
            binding.favListRecyclerView.visibility = View.GONE
        } else {
            binding.favoritesNoneSelectedContainer.visibility = View.GONE
            binding.favListRecyclerView.visibility = View.VISIBLE
        }

        // Returning to favorites also stops any refresh spinner and disables pull-to-refresh.
        binding.participantSearchRecyclerView.visibility = View.GONE
        binding.participantSearchAmountResults.visibility = View.GONE
        binding.searchSwipeRefresh.isRefreshing = false
        binding.searchSwipeRefresh.isEnabled = false
    }

    private fun showSearchResults() {
        binding.participantSearchRecyclerView.visibility = View.VISIBLE
        binding.participantSearchAmountResults.visibility = View.VISIBLE
        binding.searchSwipeRefresh.isRefreshing = false
        binding.searchSwipeRefresh.isEnabled = true
    }

    private fun subscribeUi() {
        // With a missing config no listeners are attached and favorites mode is never entered.
        if (activity.missingConfig) {
            return
        }

        binding.toolbarSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Debounces typing. Each text change cancels and restarts the one-second countdown, so
            // typing "ab" then "abc" within a second leads to one search for "abc" one second
            // after the last change.
            private val searchTimer = object : CountDownTimer(1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Stops the countdown if the query was cleared in the meantime.
                    if (viewModel.searchQuery.isBlank()) {
                        cancel()
                    }
                }

                override fun onFinish() { // Wait for some time before searching
                    try {
                        initParticipantSearch()
                    } catch (e: IllegalStateException) {
                        Log.w(tag, e.stackTraceToString())
                    }
                }

                fun start(query: String) {
                    // The query is stored before the countdown starts, so onFinish searches the
                    // latest text.
                    viewModel.searchQuery = query
                    start()
                }
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the text shows favorites again but leaves search mode active; a
                // pending search of the cleared text is cancelled.
                if (newText.isNullOrBlank()) {
                    searchTimer.cancel()
                    viewModel.searchQuery = ""

                    showFavorites()
                } else {
                    searchTimer.cancel()
                    searchTimer.start(newText)
                }

                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.searchQuery = query
                initParticipantSearch()
                binding.toolbarSearchView.clearFocus()
                // Cancelling the pending countdown keeps the submitted query from being searched a
                // second time.
                searchTimer.cancel()

                return true
            }
        })

        viewModel.favoritesLiveData.observe(viewLifecycleOwner, {
            onFavoritesUpdated(it)
        })

        // Runs last so the initial screen is drawn after the listeners exist.
        enterFavoritesMode()
    }

    /**
     * Non-null only while an undo overlay countdown is pending.
     */
    private var overlayTimer: CountDownTimer? = null

    /**
     * A pageStart of 0 starts a new search; larger values ask for a later page of the same query.
     */
    fun initParticipantSearch(pageStart: Int = 0) {
        viewModel.searchResult.observe(viewLifecycleOwner, FragmentDispatchObserver(this, 0))
        requestParticipantSearch(pageStart)
    }

    /**
     * The count line shows the participant total and the query. distinct() drops entries that are
     * equal, so repeats across pages appear once.
     */
    private fun showSearchResultPage(result: List<FavoriteData>) {
        _binding?.participantSearchAmountResults?.text =
            AppUtils.formatString(
                viewModel.getI18nString(FAVORITES_MESSAGE_SEARCHRESULT_COUNT),
                viewModel.countParticipants,
                viewModel.searchQuery
            )

        MainScope().launch {
            (_binding?.participantSearchRecyclerView?.adapter as FavoritesSearchAdapter?)?.updateList(result.distinct())
        }

        showSearchResults()
    }

    private fun requestParticipantSearch(pageStart: Int) {
        // Hides the favorites while a search runs; on the first page the previous results are
        // hidden too.
        _binding?.favoritesNoneSelectedContainer?.visibility = View.GONE
        _binding?.favListRecyclerView?.visibility = View.GONE

        if (pageStart == 0) {
            _binding?.participantSearchRecyclerView?.visibility = View.GONE
            _binding?.participantSearchAmountResults?.visibility = View.GONE
        }

        _binding?.searchSwipeRefresh?.isRefreshing = true

        // Paging stops once the next index exceeds the total; for example, a nextResultIndex of 60
        // with a countParticipants of 57 enqueues nothing.
        if (pageStart > 0 && viewModel.nextResultIndex > viewModel.countParticipants) {
            return
        }

        // A new search resets paging to the start.
        if (pageStart == 0) {
            viewModel.nextResultIndex = 0
        }

        // The request carries the meeting id, query, filter key and page start under these keys.
        val workDataBuilder = Data.Builder()
        workDataBuilder.run {
            putString("MEETING_ID", viewModel.meetingId)
            putString("QUERY", viewModel.searchQuery)
            putString("FILTER", viewModel.currentSearchFilter)
            putInt("PAGE_START", pageStart)
        }

        val searchRequest = OneTimeWorkRequestBuilder<FavoriteSearchWorker>()
            .setInputData(workDataBuilder.build())
            .build()

        val workManager = WorkManager.getInstance(requireContext())
        // With REPLACE, an unfinished "favoriteSearch" work item under the same name is cancelled
        // and the new request runs in its place.
        workManager.enqueueUniqueWork(
            "favoriteSearch",
            ExistingWorkPolicy.REPLACE,
            searchRequest
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        // Set before initTheme and subscribeUi, since enterFavoritesMode builds its screen-view
        // event name from moduleName.
        moduleName = "favorites"

        initTheme()
        subscribeUi()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the listener keeps late query events from reaching the released binding.
        binding.toolbarSearchView.setOnQueryTextListener(null)
        // Reset so the recreated view starts in favorites mode; otherwise the guard in
        // enterSearchMode would block the next switch to search.
        viewModel.searchModeActive = false
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the overlay countdown, and resuming starts it again from the full five
        // seconds.
        overlayTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        overlayTimer?.start()
    }

    /**
     * Removes the favorite and shows an undo overlay for five seconds. The undo listener is
     * replaced on each call, so it restores only the most recent removal, re-adding the same
     * FavoriteData.
     */
    fun removeFavoriteAndShowOverlay(favorite: FavoriteData) {
        activity.removeFavorite(favorite.participantId)

        binding.favoriteRemovedTextView.text = AppUtils.formatString(
            viewModel.getI18nString(FAVORITES_MESSAGE_DELETED),
            favorite.displayName
        )
        binding.favoriteRemovedButton.setOnClickListener {
            activity.addFavorite(favorite)

            binding.favoriteRemovedOverlay.visibility = View.GONE
        }

        binding.favoriteRemovedOverlay.visibility = View.VISIBLE

        // A removal while the overlay is showing restarts the countdown, so the overlay stays up
        // for five seconds after the last removal.
        if (overlayTimer == null) {
            overlayTimer = object : CountDownTimer(5000, 5000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    binding.favoriteRemovedOverlay.visibility = View.GONE
                    // Cleared so the next removal creates a fresh timer.
                    overlayTimer = null
                }
            }
            overlayTimer?.start()
        } else {
            overlayTimer!!.cancel()
            overlayTimer!!.start()
        }
    }

    /**
     * Gives code outside the class a way into the private showSearchResultPage.
     */
    companion object {
        @JvmStatic
        fun onSearchResultChanged(fragment: FavoritesFragment, result: List<FavoriteData>) =
            fragment.showSearchResultPage(result)
    }
}
