/*
 * Measures a ScrollViewWithMaxHeight capped at 100 whose only child asks for 500, under the height
 * specs a parent may pass, and expects 100 each time. measuredHeight builds a new view for each
 * call, so the two measurements share no state.
 */
package de.cyverix.app.common

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import de.cyverix.app.common.widget.ScrollViewWithMaxHeight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The height cap of ScrollViewWithMaxHeight under the measure specs its parents give. */
@RunWith(RobolectricTestRunner::class)
class ScrollViewWithMaxHeightTest {

    /**
     * The width is fixed EXACTLY at 300 so that only the height spec varies between calls.
     */
    private fun measuredHeight(heightSpec: Int): Int {
        val context = RuntimeEnvironment.getApplication()
        val view = ScrollViewWithMaxHeight(context)
        view.setMaxHeight(100)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A 500 minimum lies above both the cap and the AT_MOST size, so the cap is what decides
        // the result.
        view.addView(View(context).apply { minimumHeight = 500 })
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), heightSpec)
        return view.measuredHeight
    }

    @Test fun heightIsCappedAtMaxHeightWhateverTheParentsSpec() {
        // a scrolling parent gives UNSPECIFIED with no size
        assertEquals(100, measuredHeight(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)))
        // 400 is above the cap, so only the view's own limit can bring the height down to 100.
        assertEquals(100, measuredHeight(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST)))
    }
}
