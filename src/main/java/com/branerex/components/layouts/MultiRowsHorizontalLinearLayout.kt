/*
 * Lays children out as right-aligned rows that wrap at the available width. onMeasure runs the row
 * algorithm without placing children to get the height. onLayout reruns it with the final width to
 * position them, so both passes must agree.
 */
package com.branerex.components.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.branerex.utils.applyMeasureSpec
import com.branerex.utils.dip
import kotlin.math.roundToInt

class MultiRowsHorizontalLinearLayout : ViewGroup {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each child is measured unconstrained, so it keeps its natural size whatever the parent
        // width.
        children.forEach { it.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)) }
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Width is taken from the spec as is. Height comes from a dry run and is adjusted by the
        // height spec.
        setMeasuredDimension(width, layoutUsingWidth(width, true).applyMeasureSpec(heightMeasureSpec))
    }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutUsingWidth(width)
    }

    // Wraps children into rows no wider than maxWidth, aligns each row to the right edge and
    // stacks the rows with the last filled row on top. Returns the total height used.
    private fun layoutUsingWidth(maxWidth: Int, dryRun: Boolean = false): Int {
        val spacing = dip(5).roundToInt()
        val rows = mutableListOf(mutableListOf<View>())
        var rowWidth = 0
        children.forEach { child ->
            rowWidth += child.measuredWidth + spacing
            // A child whose width plus spacing exceeds maxWidth is still placed, alone on its own
            // row.
            if (rowWidth > maxWidth) {
                rows.add(mutableListOf())
                rowWidth = child.measuredWidth + spacing
            }
            rows.last().add(child)
        }
        rows.reverse()
        var top = 0
        for (row in rows) {
            // The row total includes a trailing spacing, so the last child ends spacing pixels
            // short of the right edge. With width 300, children 100 and 50, and spacing 5, left
            // starts at 140, placing them at 140–240 and 245–295.
            var left = width - row.sumBy { it.measuredWidth + spacing }
            var rowHeight = 0
            for (child in row) {
                if (!dryRun) { child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight) }
                left += child.measuredWidth + spacing
                rowHeight = maxOf(child.measuredHeight, rowHeight)
            }
            // The returned height includes one spacing after the final row.
            top += rowHeight + spacing
        }
        return top
    }
}
