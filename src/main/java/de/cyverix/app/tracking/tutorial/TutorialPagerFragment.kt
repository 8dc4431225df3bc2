/*
 * Shows the meeting's first tracking module's tutorial screens as pages of a ViewPager2.
 * onCreateView loads the module and its screens once, and PageAdapter binds each screen's title,
 * text, image and button. A button click either turns to the next page or calls finishTutorial.
 * finishTutorial stores the tutorial as disabled for the meeting, then leaves by way of the host:
 * MeetingActivity navigates to the module, TutorialActivity opens tracking.
 */
package de.cyverix.app.tracking.tutorial

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.load
import com.google.android.material.button.MaterialButton
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.TutorialScreen
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.HomeViewClickListener
import de.cyverix.app.home.MeetingActivity

/**
 * The tracking module's tutorial, one page per tutorial screen (nav destination tutorialFragment,
 * and the content of TutorialActivity). Each page's button turns to the next page; the last one's
 * turns the tutorial off for the meeting and opens tracking.
 */
class TutorialPagerFragment : Fragment() {

    private lateinit var pager: ViewPager2
    /**
     * Stays empty when the meeting has no tracking module; finishTutorial then navigates with the
     * empty name.
     */
    private var moduleName: String = ""
    private var module: TrackingModule? = null
    private var screens: List<TutorialScreen> = emptyList()

    private val mikaApplication: MikaApplication
        get() = requireActivity().application as MikaApplication

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = mikaApplication.meetingConfig
        moduleName = config?.getFirstModuleNameByType("tracking") ?: ""
        module = config?.getModuleByName(moduleName) as TrackingModule?
        screens = module?.content?.tutorialScreens ?: emptyList()

        pager = inflater.inflate(R.layout.fragment_tutorial_pager, container, false) as ViewPager2
        pager.setBackgroundColor(module?.getColor(3, Color.WHITE) ?: Color.WHITE)
        // With no screens the pager has no pages, so no button can reach finishTutorial.
        pager.adapter = PageAdapter()
        return pager
    }

    /** The i18n text of a key, or the key itself when the meeting has none. */
    private fun i18n(key: String?): String? = key?.let { mikaApplication.getI18nString(it) ?: it }

    private fun finishTutorial() {
        // Without a meeting id the tutorial is not disabled, but the navigation below still
        // happens.
        mikaApplication.meetingId?.let { InjectorUtils.getMeetingPrefsRepository(requireContext()).disableTutorial(it) }
        // Any other host is left as it is.
        when (val host = requireActivity()) {
            is MeetingActivity -> host.navigateTo(moduleName, true)
            is TutorialActivity -> host.openTracking()
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = screens.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_tutorial_screen, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // position is always within screens, since getItemCount returns its size.
            val screen = screens[position]
            val page = holder.itemView
            val textColor = module?.getColor(4, Color.BLACK) ?: Color.BLACK
            page.findViewById<TextView>(R.id.tutorialTitle).apply { text = i18n(screen.title); setTextColor(textColor) }
            page.findViewById<TextView>(R.id.tutorialText).apply { text = i18n(screen.text); setTextColor(textColor) }
            page.findViewById<ImageView>(R.id.tutorialImage).load(AppUtils.getImageUrl(screen.image))
            page.findViewById<MaterialButton>(R.id.tutorialButton).apply {
                text = i18n(screen.buttonText)
                // Button colours are set only when a module exists; otherwise the layout's colours
                // stay.
                module?.let {
                    setBackgroundColor(it.getColor(38, Color.WHITE))
                    setTextColor(it.getColor(40, Color.DKGRAY))
                }
                setOnClickListener(HomeViewClickListener(5, this@TutorialPagerFragment, screen))
            }
        }
    }

    companion object {
        @JvmStatic
        fun onTutorialButtonClicked(screen: TutorialScreen, fragment: TutorialPagerFragment, view: View) {
            // indexOf matches by equals and returns the first match. For example, with 3 screens,
            // index 0 or 1 turns to the next page and index 2 finishes. A screen not in the list
            // gives -1, which turns to page 0.
            val index = fragment.screens.indexOf(screen)
            if (index < fragment.screens.size - 1) {
                fragment.pager.currentItem = index + 1
            } else {
                fragment.finishTutorial()
            }
        }
    }
}
