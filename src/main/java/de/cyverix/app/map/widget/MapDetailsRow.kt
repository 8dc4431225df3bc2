package de.cyverix.app.map.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.widget.MikaTextView

/**
 * One row of the athlete sheet's split table: split name on the left, the gap in the middle and
 * the time on the right (the header row uses the same three columns for its captions).
 */
class MapDetailsRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val leftText: TextView = MikaTextView(context)

    val middleText: TextView = MikaTextView(context)

    val rightText: TextView = MikaTextView(context)

    init {
        orientation = HORIZONTAL
        // The name column takes half the width; gap and time share the rest, aligned to the end.
        addView(leftText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        middleText.gravity = Gravity.END
        addView(middleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rightText.gravity = Gravity.END
        addView(rightText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTextColor(color: Int) {
        leftText.setTextColor(color)
        middleText.setTextColor(color)
        rightText.setTextColor(color)
    }

    companion object {
        /**
         * Fills the split table, a ConstraintLayout that holds only rows, with one row per split
         * (name, gap, time), each below the one before. While locked, gap and time are blurred as
         * the athlete screen's premium lock blurs them; a split not reached yet has neither.
         */
        fun showSplits(table: ConstraintLayout, splits: List<Split>?, locked: Boolean) {
            val blur = if (locked) BlurMaskFilter(15F, BlurMaskFilter.Blur.NORMAL) else null
            table.removeAllViews()
            var rowAbove = NO_ID
            splits?.forEach { split ->
                val row = MapDetailsRow(table.context)
                row.id = generateViewId()
                row.leftText.text = split.nameText
                row.middleText.text = split.diff
                row.rightText.text = split.time
                row.middleText.paint.maskFilter = blur
                row.rightText.paint.maskFilter = blur
                val params = ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (rowAbove == NO_ID) {
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    params.topToBottom = rowAbove
                }
                table.addView(row, params)
                rowAbove = row.id
            }
        }
    }
}
