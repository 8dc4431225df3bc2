/*
 * Shows a scrolling list of news for one configured news module, named by the fragment argument,
 * and may ask the user once whether to get push messages for it. onCreateView reads the name, then
 * initTheme styles the toolbar, fills a NewsAdapter from one flow per category and, in anchors
 * mode, adds a row of category chips. The chips and the list stay in step both ways. A tap on a
 * chip scrolls the list, and scrolling updates which chip is marked. The push dialog's choice goes
 * to subscribeNews or unsubscribeNews, and subscribing first checks the notification permission.
 */
package de.cyverix.app.news

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentNewsBinding
import de.cyverix.app.news.dom.NewsItem

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * This fragment inflates a list of news items by given moduleName.
 * The moduleName of it should result in a [NewsModule] in config
 * The moduleName should be passed by a bundle value as [INPUT_KEY_MODULE_NAME]
 */
class NewsFragment : MeetingBaseFragment() {

    /**
     * Both JvmStatic helpers ignore dialog and which and only pass the fragment's current
     * moduleName on. The companion can reach the private subscribe and unsubscribe methods, so
     * outside callers get them through here.
     */
    companion object {
        const val INPUT_KEY_MODULE_NAME = "moduleName"

        /** The news push dialog's buttons: abort (HomeDialogListener), confirm (HomeDialogAltListener). */
        @JvmStatic
        fun onNewsDialogClicked(fragment: NewsFragment, dialog: DialogInterface, which: Int) =
            fragment.unsubscribeNews(fragment.moduleName)
        @JvmStatic
        fun onSubscribeNewsConfirmed(fragment: NewsFragment, dialog: DialogInterface, which: Int) =
            fragment.subscribeNews(fragment.moduleName)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter below throws if it
     * is used outside that window.
     */
    private var _binding: FragmentNewsBinding? = null
    /**
     * Index of the chip now marked. It starts at 0 because the first chip is built as selected.
     */
    private var activeCategoryId = 0

    /**
     * Runs the delayed chip updates on the main thread. Its pending callbacks are removed in
     * onDestroyView so none of them touches a cleared binding.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val binding get() = _binding!!

    /**
     * Worked out again on each access from moduleName. The name "_about" reads the global config.
     * Any other name is looked up in the meeting config and cast, so a module of another type
     * makes the cast throw.
     */
    private val module: NewsModule?
        get() = when (moduleName) {
            "_about" -> activity.globalConfig?.screenAbout
            else -> activity.meetingConfig?.getModuleByName(moduleName) as NewsModule?
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before initTheme, which writes into its views.
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        // Without the module name argument no view is returned. moduleName is set before initTheme
        // because the module getter depends on it.
        arguments?.getString(INPUT_KEY_MODULE_NAME)?.let {
            moduleName = it
            initTheme()
            askForPushNotificationsIfNeeded()
        } ?: return null
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    /**
     * Skipped while the activity is finishing, because a dialog cannot be shown for it then.
     */
    private fun askForPushNotificationsIfNeeded() {
        if (activity.isFinishing) {
            Log.w(logTag, "Ignoring askForPushNotificationsIfNeeded() because current activity is in finishing process")
            return
        }

        val pushSupported = module?.pushEnabled == true
        val savedNewsPushes = viewModel.getMeetingPrefs()?.newsPushes
        val subscribed = savedNewsPushes?.get(moduleName)

        // The prompt appears only when the module allows push and no choice is stored yet for this
        // module name. Once a true or false is saved, it is not asked again.
        if (pushSupported && (savedNewsPushes?.containsKey(moduleName) != true || subscribed == null)) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AlertDialogTheme)

            builder.setTitle(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_NEWS))
            builder.setMessage(AppUtils.formatString(
                viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_NEWS),
                viewModel.getI18nString(
                    module?.captionTile,
                    "*** ${module?.captionTile} ***"
                )
            ))

            builder.setPositiveButton(
                viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_NEWS)
            ) { _, _ ->
                subscribeNews(moduleName)
            }
            builder.setNegativeButton(
                viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_NEWS)
            ) { _, _ ->
                unsubscribeNews(moduleName)
            }

            // Not cancelable, so the user must press one of the two buttons and a choice is always
            // passed on.
            builder.setCancelable(false)

            val dialog = builder.show()

            // The buttons can only be fetched after show(), so the colour is set here rather than
            // on the builder.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        }
    }

    private fun subscribeNews(moduleName: String?) {
        // Both the module name and the meeting id must be set. If either is blank, nothing is
        // requested.
        if (moduleName.isNullOrBlank() || viewModel.getMeetingId().isNullOrBlank()) {
            Log.w(logTag, "Cannot subscribe because of invalid moduleName or meetingId")
            return
        }

        // The permission request runs asynchronously, so the subscription below is sent whatever
        // the user answers.
        checkAndRequestNotificationPermission()
        viewModel.subscribeNewsPush(moduleName)
    }

    private fun checkAndRequestNotificationPermission() {
        // From Android 13 on, notifications need the POST_NOTIFICATIONS runtime permission. Older
        // versions only check whether the app's notifications are switched on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                val triedToGrantAttempts = SharedPrefsManager.get(
                    requireContext(), SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS,
                    0) ?: 0
                // Assuming each request adds one, 0 or 1 stored attempts lead to the system
                // prompt. From 2 attempts on, the dialog pointing to the settings is shown
                // instead.
                if (triedToGrantAttempts > 1) {
                    showNotificationPermissionMissingDialog()
                    return
                }

                // The answer arrives in the activity under this request code, not in this
                // fragment.
                activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), BaseActivity.PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS)

                // Counted whether or not the user grants it, so repeated denials soon lead to the
                // settings dialog.
                SharedPrefsManager.addNotificationPermissionAttempt(requireContext())
            }
        } else {
            if (!AppUtils.areAppNotificationsEnabled(requireContext(), "de.cyverix.rigamarathon.push")) {
                showNotificationPermissionMissingDialog()
                return
            }
        }
    }

    /**
     * Offers the app's settings page through the neutral button. The positive button only closes
     * the dialog.
     */
    private fun showNotificationPermissionMissingDialog() {
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(viewModel.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE))
            .setMessage(viewModel.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT))
            .setNeutralButton(viewModel.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS)) {
                _: DialogInterface, _: Int -> openAppSettings()
            }
            .setPositiveButton(viewModel.getI18nString(I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE), null)
            .show()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK)
    }

    /**
     * Opens the system detail page for this app's own package.
     */
    private fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity.packageName)))
    }

    /**
     * Only the module name is checked here, unlike subscribeNews.
     */
    private fun unsubscribeNews(moduleName: String?) {
        if (moduleName.isNullOrBlank()) {
            Log.w(logTag, "Cannot unsubscribe because of invalid moduleName or meetingId")
            return
        }

        viewModel.unsubscribeNewsPush(moduleName)
    }

    /**
     * Does nothing when no matching module exists or the name is blank, which leaves the inflated
     * layout empty.
     */
    private fun initTheme() {
        // if configuration is not initialized
        // or the passed moduleName does not fit to an existing module object
        // or the moduleName is blank we should not go on and show an empty screen
        if (module == null || moduleName.isNullOrBlank()) {
            return
        }

        initToolbar(binding.toolbar, module!!.getColor(11, Color.WHITE),
            module!!.getLightStatusBar())
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar!!.hide()
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.show()

        val menuBtnColor = module!!.getColor(12, Color.BLACK)

        binding.toolbar.navigationIcon?.setTint(menuBtnColor)
        binding.toolbar.overflowIcon?.setTint(menuBtnColor)
        binding.toolbarTitle.setTextColor(menuBtnColor)
        binding.toolbarTitle.text = viewModel.getI18nString(module!!.captionTile)

        val adapter = NewsAdapter(
            fragment = this,
            module = module!!,
            moduleName = moduleName!!
        )
        binding.newsRecyclerView.adapter = adapter

        // Holds the latest list for each category index. It is a LinkedHashMap, so it is read in
        // the order in which categories first delivered, not by index. For example, if category 1
        // emits before category 0, its items come first.
        val newsItemMap = mutableMapOf<Int, List<NewsItem>>()
        // One coroutine per category. Each is bound to the view lifecycle, so all of them stop
        // with the view.
        module!!.newsCategories?.forEachIndexed { index, newsCategory: NewsCategory ->
            viewLifecycleOwner.lifecycleScope.launch {
                // The collection waits until the view lifecycle is at least started.
                whenStarted {
                    val newsItemList = arrayListOf<NewsItem>()

                    // A missing showHeader counts as true. The header item carries the category
                    // index, so positions can be mapped back to a category.
                    if (newsCategory.showHeader != false) {
                        newsItemList.add(
                            NewsItem(
                                title = newsCategory.title,
                                isHeaderItem = true,
                                categoryId = index
                            )
                        )
                    }

                    // A new emission cancels the previous handling of the same category. If no
                    // flow is returned, the category adds nothing at all, not even its header.
                    viewModel.getRssFeedByCategory(moduleName!!, index)?.collectLatest { list ->
                        if (list.isEmpty()) {
                            Log.w(logTag, "-- MISSING CONTENT -- empty newsItemList (${newsCategory.title})")
                        }
                        val categoryItemList = newsItemList + list

                        // Each category replaces only its own entry. The full list is then rebuilt
                        // from every entry and handed to the adapter.
                        newsItemMap[index] = categoryItemList
                        val newsItemListResult = arrayListOf<NewsItem>()
                        newsItemMap.entries.forEach {
                            newsItemListResult.addAll(it.value)
                        }
                        adapter.updateCategory(newsItemListResult)
                    }
                }
            }
        }

        // apply categories only if desired
        if (module!!.catNavBarStyle == "anchors" && (module!!.newsCategories?.size ?: 0) > 1) {
            module!!.newsCategories?.forEachIndexed { index, newsCategory ->
                val textView = MikaTextView(requireContext())
                textView.text = newsCategory.title

                // The chips are added in category order, so the index of each chip equals its
                // category index. updateChipList depends on this.
                if (index == 0) {
                    textView.background = getChipBackground(true)
                    textView.setTextColor(module!!.getColor(21, Color.BLACK))
                } else {
                    textView.background = getChipBackground(false)
                    textView.setTextColor(module!!.getColor(22, Color.LTGRAY))
                }

                val newsLabelMargin = resources.getDimension(R.dimen.news_label_padding).toInt()
                val layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(newsLabelMargin, newsLabelMargin, 0, 0)
                textView.layoutParams = layoutParams
                textView.setPadding(newsLabelMargin, newsLabelMargin, newsLabelMargin, newsLabelMargin)
                textView.gravity = Gravity.CENTER
                textView.setLines(1)
                textView.setOnClickListener {
                    // The position is looked up by the chip's title text. A negative result means
                    // no match, and then the list is not scrolled.
                    val categoryItemPosition = adapter.getCategoryItemPosition((it as MikaTextView).text.toString())
                    if (categoryItemPosition >= 0) {
                        binding.newsRecyclerView.scrollToPosition(categoryItemPosition)
                    }

                    // The chip state is updated 200 ms later from the tapped position, not at
                    // once.
                    mHandler.postDelayed(
                        {
                            updateChipList(categoryItemPosition)
                        },
                        200
                    )
                }
                textView.minWidth = AppUtils.convertDpToPixel(60)

                binding.newsCategoryChipList.addView(textView)
            }

            binding.newsCategoryScrollView.setBackgroundColor(module!!.getColor(16, Color.WHITE))
            binding.newsCategoryScrollView.visibility = View.VISIBLE

            // add scroll listener
            binding.newsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    if (layoutManager != null) {
                        val position = layoutManager.findFirstVisibleItemPosition()
                        updateChipList(position)
                    }
                }
            })
        }
    }

    /**
     * Returns early when the adapter is missing, when no category is found for the position, or
     * when the category is already marked. This way scroll events rebuild the chips only on a real
     * change.
     */
    private fun updateChipList(position: Int) {
        // set given categoryId label to active
        val activeCategoryId = (binding.newsRecyclerView.adapter as NewsAdapter?)?.getCategoryId(position) ?: return
        if (activeCategoryId == this.activeCategoryId) {
            return
        }
        this.activeCategoryId = activeCategoryId

        // reset all labels
        binding.newsCategoryChipList.children.forEachIndexed { index, view ->
            val textView = (view as MikaTextView)
            if (index == activeCategoryId) {
                textView.setTextColor(module!!.getColor(21, Color.LTGRAY))
                textView.background = getChipBackground(true)
            } else {
                textView.setTextColor(module!!.getColor(22, Color.LTGRAY))
                textView.background = getChipBackground(false)
            }
        }
    }

    /**
     * A new drawable is made on each call, so the chips never share one background. The radius of
     * 100 gives rounded ends to chips up to 200 px high.
     */
    private fun getChipBackground(selected: Boolean): GradientDrawable {
        val background = GradientDrawable()
        background.mutate()
        background.setStroke(
            AppUtils.convertDpToPixel(1),
            if (selected) module!!.getColor(19, Color.BLACK)
            else module!!.getColor(20, Color.WHITE)
        )
        background.setColor(
            if (selected) module!!.getColor(17, Color.WHITE)
            else module!!.getColor(18, Color.LTGRAY)
        )
        background.cornerRadius = 100f
        return background
    }
}
