/*
 * Hooks a favorites list into ItemTouchHelper. Dragging is off, and a swipe left or right is
 * allowed per row by checking the row's participant id against the view model's favorite ids. A
 * finished swipe passes the row's position to the adapter's onItemSwiped. While a row moves,
 * onChildDraw paints the uncovered strip and the icon before the default drawing runs.
 */
package de.cyverix.app.favorites

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.home.MeetingViewModel

/**
 * Swiping a favorite's row to either side removes the favorite (the adapter shows the undo bar).
 * Rows of participants who are no favorites (search results, the logged-in participant) do not
 * move. A swipe counts once the row has travelled [swipeThreshold] pixels; behind the row the
 * module's colour and a bin show.
 */
class FavoritesSwipeCallback(
    private val adapter: FavoritesBaseAdapter,
    resources: Resources,
    module: FavoritesModule,
    private val viewModel: MeetingViewModel,
    private val swipeThreshold: Float
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * One drawable is reused for every frame, and only its bounds change. It uses module colour 0,
     * with Color.RED passed as the default.
     */
    private val background = ColorDrawable(module.getColor(0, Color.RED))
    /**
     * mutate gives this drawable its own state, so the tint does not change other users of the
     * resource. If the resource cannot be loaded, icon is null and drawing skips it.
     */
    private val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_delete_24, null)?.mutate()?.also {
        it.setTint(module.getColor(1, Color.WHITE))
    }
    /**
     * The gap in pixels between the row edge and the icon: twice the small content padding.
     */
    private val iconMargin = resources.getDimensionPixelSize(R.dimen.default_content_padding_small) * 2

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A row without a position (NO_POSITION, -1) gets null from getItem and therefore cannot
        // be swiped.
        val item = adapter.getItem(viewHolder.bindingAdapterPosition) ?: return 0
        return if (viewModel.favoriteIds.contains(item.participantId)) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            0
        }
    }

    /**
     * The drag flags are 0, so no move is asked for; returning false leaves the order unchanged.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwiped(viewHolder.bindingAdapterPosition)
    }

    /**
     * ItemTouchHelper wants the share of the row's width.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        val width = viewHolder.itemView.width
        // Example: a swipeThreshold of 300 on a 1080-pixel row gives about 0.28. A row not yet
        // laid out has width 0 and falls back to the default share, which also avoids dividing by
        // zero.
        return if (width > 0) swipeThreshold / width else super.getSwipeThreshold(viewHolder)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f) {
            val row = viewHolder.itemView
            // dX > 0 means a swipe to the right, and the strip runs from the left edge for dX
            // pixels. Otherwise the strip runs from right + dX to the right edge; for a row
            // spanning 0..1080 with dX -200, that is 880..1080.
            val left = if (dX > 0) row.left else row.right + dX.toInt()
            val right = if (dX > 0) row.left + dX.toInt() else row.right
            background.setBounds(left, row.top, right, row.bottom)
            background.draw(c)
            icon?.let {
                val top = row.top + (row.height - it.intrinsicHeight) / 2
                val iconLeft = if (dX > 0) row.left + iconMargin else row.right - iconMargin - it.intrinsicWidth
                it.setBounds(iconLeft, top, iconLeft + it.intrinsicWidth, top + it.intrinsicHeight)
                c.save()
                // The clip keeps the icon hidden outside the uncovered strip, so the icon is
                // revealed as the strip widens.
                c.clipRect(left, row.top, right, row.bottom)
                it.draw(c)
                c.restore()
            }
        }
        // Called in every case, so the default drawing still moves the row by dX.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
