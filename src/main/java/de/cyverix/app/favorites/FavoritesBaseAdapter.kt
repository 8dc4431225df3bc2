package de.cyverix.app.favorites

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.FavoritesModule

/**
 * Rows of the favorites tab: the favorites list and the participant search share the row layout
 * and the swipe handling (FavoritesSwipeCallback), which takes a favorite out of the list.
 */
abstract class FavoritesBaseAdapter(
    val fragment: FavoritesFragment,
    items: List<FavoriteData>
) : RecyclerView.Adapter<FavoritesBaseAdapter.ViewHolder>() {

    protected var items: List<FavoriteData> = items

    /**
     * The favorites module of the meeting, for the row colours; null while the config is missing.
     */
    protected val module: FavoritesModule?
        get() = fragment.activity.meetingConfig?.getModuleByName("favorites") as FavoritesModule?

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.list_item_favorite_name)
        val info: TextView = view.findViewById(R.id.list_item_favorite_info)
        val result: TextView = view.findViewById(R.id.list_item_favorite_result)
    }

    /**
     * Replaces the rows.
     */
    open fun updateList(list: List<FavoriteData>) {
        items = list
        notifyDataSetChanged()
    }

    fun getItem(position: Int): FavoriteData? = items.getOrNull(position)

    /**
     * A swipe took the row at [position] away: the favorite is removed (with undo).
     */
    abstract fun onItemSwiped(position: Int)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Without a name (e.g. the logged-in participant before its first split result) the id is
        // shown.
        holder.name.text = item.displayName ?: item.participantId
        holder.name.setTextColor(module?.getColor(7, Color.BLACK) ?: Color.BLACK)
        holder.info.text = item.club ?: ""
        holder.info.setTextColor(module?.getColor(8, Color.DKGRAY) ?: Color.DKGRAY)
        holder.result.setTextColor(module?.getColor(7, Color.BLACK) ?: Color.BLACK)
    }
}
