package de.cyverix.app.settings

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import de.cyverix.app.R
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentMoreBinding

/**
 * "More" tab: one row for each module of the meeting and each fixed screen that has no place in
 * the tab bar. A row opens its entry through MeetingActivity.navigateTo, as a tab would.
 */
class MoreFragment : MeetingBaseFragment() {

    private var _binding: FragmentMoreBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoreBinding.inflate(inflater, container, false)
        moduleName = "_more"
        initTheme()
        initItemList()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initTheme() {
        val screenMore = meetingBase.meetingConfig?.global?.screenMore
        binding.toolbarTitle.text = viewModel.getI18nString(screenMore?.captionTile)
        // Toolbar colour index as for the other screens with a plain toolbar (the news screens).
        initToolbar(binding.toolbar, screenMore?.getColor(11, Color.WHITE) ?: Color.WHITE,
            screenMore?.lightStatusBar ?: false)
    }

    /**
     * The entries in order: the modules of the home screen (modulesAvailable) that open something,
     * then the athlete map (when public), the about screen (when configured) and the settings;
     * each only when the tab bar does not hold it.
     */
    private fun getItemNames(): List<String> {
        val meetingConfig = meetingBase.meetingConfig ?: return emptyList()
        val tabBar: List<String> = meetingConfig.global?.modulesTabBar ?: emptyList()
        val names = mutableListOf<String>()
        meetingConfig.global?.modulesAvailable?.forEach { name: String ->
            val module = meetingConfig.getModuleByName(name)
            // Only what navigateTo opens gets a row: the favorites screen, and the modules of the
            // types it handles (image and text modules, for example, are home screen tiles only).
            if (module != null && (name == "favorites" || module.type in OPENED_MODULE_TYPES)
                && name !in tabBar && name !in names) {
                names.add(name)
            }
        }
        if (meetingConfig.global?.screenAthleteDetail?.mapVisibility == ScreenAthleteDetail.MapVisibilityState.PUBLIC
            && "_map" !in tabBar) {
            names.add("_map")
        }
        if (meetingBase.globalConfig?.screenAbout != null && "_about" !in tabBar) {
            names.add("_about")
        }
        if ("_settings" !in tabBar) {
            names.add("_settings")
        }
        return names
    }

    /**
     * The i18n key of an entry's title, as the tab bar takes it.
     */
    private fun getCaptionKey(name: String): String? = when (name) {
        "_about" -> meetingBase.globalConfig?.screenAbout?.captionTile
        "_settings" -> meetingBase.globalConfig?.screenSettings?.captionTile
        "_map" -> meetingBase.meetingConfig?.global?.screenAthleteDetail?.captionTile
        else -> meetingBase.meetingConfig?.getModuleByName(name)?.captionTile
    }

    private fun initItemList() {
        binding.itemList.removeAllViews()
        val padding = resources.getDimension(R.dimen.default_content_padding_small).toInt()
        for (name: String in getItemNames()) {
            val row = MikaTextView(requireContext())
            row.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            row.setPadding(padding * 2, padding * 2, padding * 2, padding * 2)
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            // A missing caption shows the entry's name.
            row.text = viewModel.getI18nString(getCaptionKey(name), name)
            row.setOnClickListener { meetingBase.navigateTo(name) }
            binding.itemList.addView(row)
        }
    }

    companion object {
        /**
         * The module types MeetingActivity.navigateTo opens.
         */
        private val OPENED_MODULE_TYPES = setOf("tracking", "news", "leaderboard", "social", "photosharing")
    }
}
