/*
 * Lays out one LegBlockView per leg of an itinerary in a horizontal row, each sized by its share
 * of the legs' total duration. The children are rebuilt whenever a different itinerary is
 * assigned, and again on every measure pass using the width taken from the measure spec.
 */
package com.branerex.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.branerex.data.Itinerary
import com.branerex.utils.applyMeasureSpec
import com.branerex.utils.trace

class ItineraryView : LinearLayout {
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        gravity = Gravity.START
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.START
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.START
    }

    var itinerary: Itinerary? = null
        set(value) {
            if (field != value) {
                field = value
                didSetItinerary()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        didSetItinerary(0.applyMeasureSpec(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Returns early on a zero width, so nothing is built before the view has a size.
     * removeAllViews stops repeated rebuilds from stacking children.
     */
    private fun didSetItinerary(theWidth: Int = width) {
        if (theWidth == 0) {
            return
        }
        removeAllViews()

        val itinerary = itinerary

        if (itinerary != null) {
            trace("${itinerary.duration}, ${itinerary.legsDuration}")
            // Each child gets 3 px of padding on each side, so 6 px per leg is reserved. For
            // example, 600 px and 4 legs leave 576 px to share.
            val parentWidth = theWidth - itinerary.legs.size * 6
            val legsDuration = itinerary.legsDuration
            for (leg in itinerary.legs) {
                val legBlockView = LegBlockView(context)
                legBlockView.parentWidth = parentWidth
                legBlockView.itineraryDuration = legsDuration
                legBlockView.leg = leg
                legBlockView.setPadding(3, 3, 3, 3)
                addView(legBlockView)
            }
        }
    }
}
