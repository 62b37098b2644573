/*
 * Checks how PredicateLayout wraps fixed-size children into rows inside a given width.
 */
package com.belbelio.edu.americanenglish.ui.views

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PredicateLayoutTest {

    @Test
    fun childThatNoLongerFitsStartsTheNextRowAfterTheSpacing() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val layout = PredicateLayout(context)
        val chips = List(3) {
            object : View(context) {
                /**
                 * Every chip measures 40 x 10 whatever spec it is given.
                 */
                override fun onMeasure(w: Int, h: Int) = setMeasuredDimension(40, 10)
            }
        }
        // As PronounceAdapter adds its chips: 20 px apart, rows 20 px apart.
        chips.forEach { layout.addView(it, ViewGroup.LayoutParams(20, 20)) }

        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 100, layout.measuredHeight)

        // Chip 2 starts at 40 + 20 = 60 and ends at exactly 100, so it still fits. Chip 3 would
        // end at 160, so it starts a new row at y 10 + 20 = 30.
        assertEquals(listOf(0 to 0, 60 to 0, 0 to 30), chips.map { it.left to it.top })
        // 60 is 10 + 20 for each of the two rows.
        assertEquals(60, layout.measuredHeight)
    }
}
