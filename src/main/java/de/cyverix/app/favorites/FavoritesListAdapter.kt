package de.cyverix.app.favorites

import android.view.View
import androidx.lifecycle.lifecycleScope
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.launch

/**
 * The favorites (and the logged-in participant after them) with each one's latest split result,
 * as the split calls store it in the database. A tap opens the participant on the map.
 */
class FavoritesListAdapter(
    fragment: FavoritesFragment,
    items: List<FavoriteData>
) : FavoritesBaseAdapter(fragment, items) {

    private var splitResults: Map<String, SplitResultData> = emptyMap()

    init {
        // The stored split results of the meeting; every write of a split call renews the rows.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewModel.splitResultsFlow.collect { results ->
                splitResults = results.associateBy { it.idParticipant }
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        val splitResult = splitResults[item.participantId]
        holder.result.text = splitResult?.let { latestResult(it) } ?: ""
        holder.result.visibility = View.VISIBLE
        holder.itemView.setOnClickListener {
            fragment.activity.navigateToMap(item.participantId, "favorites")
        }
    }

    override fun onItemSwiped(position: Int) {
        val item = getItem(position) ?: return
        // The row leaves at once; the stored favorites follow through the database.
        items = items.filterIndexed { index, _ -> index != position }
        notifyItemRemoved(position)
        fragment.removeFavoriteAndShowOverlay(item)
    }

    companion object {
        /**
         * The last split the participant has a time for, as "<split> <time>"; null before the
         * first one.
         */
        @JvmStatic
        fun latestResult(splitResult: SplitResultData): String? {
            val split = splitResult.splits?.lastOrNull { !it.time.isNullOrBlank() } ?: return null
            return listOfNotNull(split.nameText, split.time).joinToString(" ")
        }
    }
}
