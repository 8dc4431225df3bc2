package de.cyverix.app.favorites

import android.graphics.Color
import android.view.View
import androidx.work.WorkManager
import de.cyverix.app.common.data.FavoriteData

/**
 * The participants found by the search. A tap adds the participant to the favorites, or opens a
 * favorite on the map; favorites are shown in the module's highlight colour and can be swiped
 * away. Reaching the last row loads the next page while the search has more results.
 */
class FavoritesSearchAdapter(
    fragment: FavoritesFragment,
    items: List<FavoriteData>
) : FavoritesBaseAdapter(fragment, items) {

    /**
     * The start of the next page, wanted since the last row was shown; -1 while none is.
     */
    private var pendingPageStart = -1

    /**
     * Whether a search (FavoritesFragment.initParticipantSearch) is under way. Another one asked
     * for meanwhile would be dropped, so the next page waits for it.
     */
    private var searchRunning = false

    init {
        // Adding or removing a favorite changes how the rows look.
        fragment.viewModel.favoriteIdsLiveData.observe(fragment.viewLifecycleOwner) {
            notifyDataSetChanged()
        }
        WorkManager.getInstance(fragment.requireContext()).getWorkInfosForUniqueWorkLiveData("favoriteSearch")
            .observe(fragment.viewLifecycleOwner) { infos ->
                searchRunning = infos.any { !it.state.isFinished }
                requestNextPage()
            }
    }

    override fun updateList(list: List<FavoriteData>) {
        // A page came in.
        pendingPageStart = -1
        super.updateList(list)
    }

    private fun requestNextPage() {
        if (pendingPageStart > 0 && !searchRunning) {
            // Running from now on; the work's state confirms it later.
            searchRunning = true
            fragment.initParticipantSearch(pageStart = pendingPageStart)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        if (fragment.viewModel.favoriteIds.contains(item.participantId)) {
            holder.name.setTextColor(module?.getColor(0, Color.RED) ?: Color.RED)
        }
        holder.result.visibility = View.GONE
        holder.itemView.setOnClickListener(FavoritesViewClickListener(position, 0, this))

        val viewModel = fragment.viewModel
        if (position == items.size - 1 && viewModel.nextResultIndex < viewModel.countParticipants) {
            pendingPageStart = viewModel.nextResultIndex
            // Not during the list's layout pass: the search changes other views of the screen.
            holder.itemView.post { requestNextPage() }
        }
    }

    override fun onItemSwiped(position: Int) {
        val item = getItem(position) ?: return
        fragment.removeFavoriteAndShowOverlay(item)
        // The participant stays a search result; its row comes back.
        notifyItemChanged(position)
    }

    companion object {
        @JvmStatic
        fun onItemClicked(adapter: FavoritesSearchAdapter, position: Int, v: View) {
            val item = adapter.getItem(position) ?: return
            val activity = adapter.fragment.activity
            if (adapter.fragment.viewModel.favoriteIds.contains(item.participantId)) {
                activity.navigateToMap(item.participantId, "favorites")
            } else {
                activity.addFavorite(item)
            }
        }
    }
}
