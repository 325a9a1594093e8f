/*
 * Shows a place's displayName as one wrapped text block inside a rounded card. The layout is
 * rebuilt when a different place is assigned and during every onMeasure from the measured width.
 * onDraw then draws it at a fixed inset. Without a place, the view measures zero height.
 */
package com.branerex.components

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.branerex.R
import com.branerex.data.Place
import com.branerex.utils.applyMeasureSpec
import com.branerex.utils.dip

class LegPlaceView : View {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * The layout is rebuilt only for a different place, but background and elevation are updated
     * on every assignment. A null place resets only elevation.
     */
    var place: Place? = null
    set(place) {
        if (field != place) {
            field = place
            didSetPlace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (place != null) {
                background = context.resources.getDrawable(R.drawable.background_rounded_white)
                elevation = dip(20)
            } else {
                elevation = 0f
            }
        }
    }
    /**
     * Starts as an empty layout so textLayout is never null and onDraw works before a place is
     * set.
     */
    private var textLayout = StaticLayout("", TextPaint(), 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)

    /**
     * Called when a place is assigned
     */
    private fun didSetPlace() {
        generateTextLayout(width)
    }

    /**
     * Generate the text layout for the given view width
     */
    private fun generateTextLayout(width: Int) {
        val place = this.place
        // With no place or zero width, an empty placeholder layout is used.
        if (place != null && width != 0) {
            textLayout = StaticLayout(
                    place.displayName, // text
                    TextPaint().apply { // paint
                        isAntiAlias = true
                        textSize = dip(20)
                    }, width - dip(VIEW_H_PADDING).toInt(), // width
                    Layout.Alignment.ALIGN_NORMAL, // align
                    1f, 0f, false)
        } else {
            textLayout = StaticLayout("", TextPaint(), 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        }
    }

    /**
     * Measure width and height of the view:
     * - width is resolved from the given measure spec
     * - height is the height of the text plus padding, or zero without a place
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 100 px, and applyMeasureSpec resolves that against the parent's spec before the
        // text is laid out for it.
        val measuredWidth = 100.applyMeasureSpec(widthMeasureSpec)
        generateTextLayout(measuredWidth)

        val measuredHeight = when (place) {
            // Height is the text height plus 50 dp, or zero when there is no place.
            null -> 0
            else -> textLayout.height + dip(VIEW_V_PADDING).toInt()
        }
        setMeasuredDimension(measuredWidth, measuredHeight.applyMeasureSpec(heightMeasureSpec))
    }

    /**
     * Drawing the place name
     */
    override fun onDraw(canvas: Canvas?) {
        // 25 dp from the top is half of VIEW_V_PADDING, so the text sits centered in the vertical
        // padding.
        canvas?.translate(dip(12), dip(25))
        textLayout.draw(canvas)
    }

    companion object {
        /**
         * Values are in dp and converted with dip where used.
         */
        const val VIEW_V_PADDING = 50
        const val VIEW_H_PADDING = 25
    }
}
