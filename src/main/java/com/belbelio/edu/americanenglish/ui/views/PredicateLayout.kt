/*
 * Flows children into rows that wrap at the available width. onMeasure and onLayout walk the
 * visible children with the same wrapping rule, so the rows that are measured are the rows that
 * are laid out. The spacing after each child comes from that child's LayoutParams.
 */
package com.belbelio.edu.americanenglish.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays its children out left to right and starts a new row when the next child no longer fits.
 * Children size themselves (wrap content); the width and height of the layout params a child is
 * added with are the horizontal and vertical spacing after it, as PronounceAdapter passes
 * `ViewGroup.LayoutParams(20, 20)`.
 */
class PredicateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    class LayoutParams(val horizontalSpacing: Int, val verticalSpacing: Int) :
        ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        /**
         * An unbounded width puts every child on one row.
         */
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        /**
         * When the padding is wider than the layout, the width goes negative and is clamped to
         * zero. Each child may be at most one row wide.
         */
        val childWidthSpec = MeasureSpec.makeMeasureSpec(max(maxWidth, 0), MeasureSpec.AT_MOST)
        /**
         * Children choose their own height.
         */
        val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        var x = 0
        var y = 0
        var lineHeight = 0
        var usedWidth = 0
        forEachVisibleChild { child, lp ->
            child.measure(childWidthSpec, childHeightSpec)
            // The x > 0 test keeps a child that is alone on its row from first opening an empty
            // row. Example with maxWidth 300, spacing 20 and three children 100 wide: they start
            // at x 0 and 120, then 240 + 100 = 340 > 300 wraps the third to x 0 on the next row.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight
                lineHeight = 0
            }
            usedWidth = max(usedWidth, x + child.measuredWidth)
            // A row is as tall as its tallest child plus that child's vertical spacing, and the
            // last row's spacing also counts toward the height.
            lineHeight = max(lineHeight, child.measuredHeight + lp.verticalSpacing)
            x += child.measuredWidth + lp.horizontalSpacing
        }

        /**
         * Otherwise the width is that of the widest row, which never exceeds the available width,
         * because a row only grows while x plus the child's width stays within it.
         */
        val width = if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else usedWidth + paddingLeft + paddingRight
        /**
         * Example: two rows of children 40 high with vertical spacing 20 give 60 + 60 = 120 plus
         * the vertical padding, resolved against the height spec.
         */
        setMeasuredDimension(width, resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Uses the width actually given, which yields the measured rows when the parent honoured
        // the measured width.
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        forEachVisibleChild { child, lp ->
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight
                lineHeight = 0
            }
            child.layout(
                paddingLeft + x, paddingTop + y,
                paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight
            )
            lineHeight = max(lineHeight, child.measuredHeight + lp.verticalSpacing)
            x += child.measuredWidth + lp.horizontalSpacing
        }
    }

    private inline fun forEachVisibleChild(action: (View, LayoutParams) -> Unit) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children take no space. The cast holds because checkLayoutParams makes addView
            // replace any other params through generateLayoutParams(p).
            if (child.visibility != View.GONE) action(child, child.layoutParams as LayoutParams)
        }
    }

    override fun generateDefaultLayoutParams() = LayoutParams(0, 0)

    /**
     * Attributes from XML are not read, so children declared there get zero spacing.
     */
    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(0, 0)

    /**
     * Plain params are read as spacing: their width is the horizontal and their height the
     * vertical spacing.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams) = LayoutParams(p.width, p.height)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams
}
