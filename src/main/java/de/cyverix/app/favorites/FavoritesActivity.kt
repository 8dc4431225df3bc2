package de.cyverix.app.favorites

import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.data.FavoriteData

/**
 * The former favorites screen. No intent starts it any more (the favorites tab of MeetingActivity,
 * FavoritesFragment, took its place); only its favorites observer is left.
 */
class FavoritesActivity : MeetingBaseActivity() {

    override fun getScreenName(): String {
        return "Favorites"
    }

    companion object {

        /**
         * The stored favorites changed: their split results are polled (again), with the
         * logged-in participant's.
         */
        @JvmStatic
        fun onFavoritesChanged(activity: FavoritesActivity, favorites: List<FavoriteData>) {
            if (favorites.isNotEmpty()) {
                activity.mikaApplication.requestSplitCalls()
            }
        }
    }
}
