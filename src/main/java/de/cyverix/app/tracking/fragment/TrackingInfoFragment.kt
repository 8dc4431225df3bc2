/*
 * Shows the logged-in participant's split result inside the tracking screen. onCreateView reads
 * the meeting's first tracking module for the text colour and an optional info link. onViewCreated
 * observes the split result of the view model's login id for the lifetime of the view. Each split
 * result update goes through showSplitResult, which rewrites name and event and rebuilds the split
 * rows. A race info change for the login id also goes through showSplitResult. The view model is
 * scoped to the activity, not to this fragment.
 */
package de.cyverix.app.tracking.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.data.RaceInfoData
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.favorites.FavoritesViewClickListener
import de.cyverix.app.home.HomeDispatchObserver
import de.cyverix.app.home.HomeViewClickListener
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.tracking.TrackingActivity

/**
 * The logged-in participant's race inside the tracking screen: name, event and the time of each
 * split (none yet: "–"), plus the tracking module's info link when it has one. In TrackingActivity
 * a split row opens the participant on the map.
 */
class TrackingInfoFragment : Fragment() {

    private val viewModel: MeetingViewModel by activityViewModels()
    private var module: TrackingModule? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tracking_info, container, false)
        val config = (requireActivity().application as MikaApplication).meetingConfig
        // Without a config or a tracking module, module is null and the defaults below apply:
        // black text and no link.
        module = config?.getModuleByName(config.getFirstModuleNameByType("tracking")) as TrackingModule?
        val textColor = module?.getColor(4, Color.BLACK) ?: Color.BLACK
        listOf(R.id.trackingInfoName, R.id.trackingInfoEvent, R.id.trackingInfoLink).forEach {
            view.findViewById<TextView>(it).setTextColor(textColor)
        }
        // The module's link text is an i18n key or holds the URL itself.
        viewModel.extractUrlOrNull(module?.linkStr)?.let { url ->
            view.findViewById<TextView>(R.id.trackingInfoLink).apply {
                // Only reached when a URL was found; otherwise the link view keeps the visibility
                // it has in the layout.
                text = viewModel.getI18nString(module?.linkStr, url)
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                visibility = View.VISIBLE
                setOnClickListener(HomeViewClickListener(4, url, this@TrackingInfoFragment))
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a login id nothing is observed, and name, event and rows stay as inflated.
        viewModel.loginId?.let {
            viewModel.getSplitResultLiveData(it).observe(viewLifecycleOwner, HomeDispatchObserver(3, this))
        }
    }

    private fun showSplitResult(result: SplitResultData?) {
        // Updates can arrive after the view is gone; they are then dropped.
        val view = view ?: return
        view.findViewById<TextView>(R.id.trackingInfoName).text = result?.displayName
        view.findViewById<TextView>(R.id.trackingInfoEvent).text = result?.eventTitle
        val rows = view.findViewById<LinearLayout>(R.id.trackingInfoSplits)
        // Rows are rebuilt from scratch on each update so old splits do not pile up. A null
        // result, or one without splits, leaves the list empty.
        rows.removeAllViews()
        val host = activity
        result?.splits?.forEachIndexed { index, split ->
            val row = layoutInflater.inflate(R.layout.list_item_tracking_split, rows, false)
            row.findViewById<TextView>(R.id.trackingSplitName).text = split.nameText
            // A split without a time yet shows a dash.
            row.findViewById<TextView>(R.id.trackingSplitTime).text = split.time ?: "–"
            // The row's index in splits goes to the listener; rows are only clickable when the
            // host is TrackingActivity.
            if (host is TrackingActivity) row.setOnClickListener(FavoritesViewClickListener(index, 1, host))
            rows.addView(row)
        }
    }

    companion object {
        @JvmStatic
        fun onSplitResultChanged(fragment: TrackingInfoFragment, result: SplitResultData?) {
            fragment.showSplitResult(result)
        }

        @JvmStatic
        fun onInfoLinkClicked(url: String, fragment: TrackingInfoFragment, view: View) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        /**
         * Race info of a participant changed: for the logged-in one, the latest split result is
         * shown again.
         */
        @JvmStatic
        fun onRaceInfoChanged(fragment: TrackingInfoFragment, info: RaceInfoData) {
            // Changes for other participants are ignored. For the login id, the latest stored
            // split result is drawn, not the race info itself.
            if (info.idParticipant == fragment.viewModel.loginId) {
                fragment.showSplitResult(fragment.viewModel.getLatestSplitResult(info.idParticipant))
            }
        }
    }
}
