/*
 * Draws one leg of an itinerary as a filled block whose width is the leg's share of the
 * itinerary's duration, with the bus text at 24sp and the variant text at 12sp. Assigning leg
 * rebuilds both cached text layouts at that width, so parentWidth and itineraryDuration must be
 * set first, as ItineraryView does. Measuring uses the same width plus padding and a fixed height.
 * Drawing paints the background, then a walking icon for walk legs, then the text.
 */
package com.branerex.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.branerex.R
import com.branerex.data.Leg
import com.branerex.utils.dip
import kotlin.math.ceil

class LegBlockView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val drawPaint = Paint()

    /**
     * Both values feed calculateWidth. Changing them after leg is set does not rebuild the text
     * layouts.
     */
    var parentWidth: Int = 0
    var itineraryDuration: Int = 0

    var leg: Leg? = null
        set(value) {
            if (field != value) {
                field = value
                didUpdateLeg()
            }
        }
    /**
     * Each is null when the leg, or its bus or variant, is missing, and drawLegBus then skips that
     * text.
     */
    private var titleLayout: StaticLayout? = null
    private var variantLayout: StaticLayout? = null

    private val contentWidth: Int
        get() {
            return width - paddingLeft - paddingRight
        }

    private val titleTextSize: Float
        get() {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 24F, context.resources.displayMetrics)
        }

    private val variantTextSize: Float
        get() {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 12F, context.resources.displayMetrics)
        }

    private fun didUpdateLeg() {
        titleLayout = null
        variantLayout = null

        val currentLeg = leg
        val legBus = currentLeg?.getBus()
        if (legBus != null) {
            val textPaint = TextPaint()
            textPaint.isAntiAlias = true
            textPaint.color = ContextCompat.getColor(context, R.color.colorWhite)
            textPaint.textSize = titleTextSize
            titleLayout = StaticLayout(
                    legBus, textPaint, calculateWidth(), Layout.Alignment.ALIGN_CENTER, 0f, 0f, false
            )
        }
        val legVariant = currentLeg?.getVariant()
        if (legVariant != null) {
            val textPaint = TextPaint()
            textPaint.isAntiAlias = true
            textPaint.color = ContextCompat.getColor(context, R.color.colorSilver)
            textPaint.textSize = variantTextSize
            variantLayout = StaticLayout(
                    legVariant, textPaint, calculateWidth(), Layout.Alignment.ALIGN_CENTER, 0f, 0f, false
            )
        }
    }

    private fun calculateWidth(): Int {
        // Width proportional to this leg's share of the itinerary duration
        return leg?.let {
            // Example: parentWidth 576, leg duration 10 and itineraryDuration 40 give ceil(144.0)
            // = 144 px. Rounding up turns a fractional 0.2 px into 1 px.
            ceil(parentWidth.toFloat() * it.duration / itineraryDuration).toInt()
        } ?: 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always 200 px and the spec's constraints are ignored. The width is the
        // leg's share plus the horizontal padding.
        setMeasuredDimension(calculateWidth() + paddingRight + paddingLeft, 200)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawLegBus(canvas)
    }

    private fun drawBackground(canvas: Canvas?) {
        val currentLeg = leg ?: return

        drawPaint.style = Paint.Style.FILL

        // Walk legs use the colorSilver resource, and other legs use their own legColor.
        drawPaint.color =
            if (currentLeg.isWalk) {
                ContextCompat.getColor(context, R.color.colorSilver)
            } else {
                currentLeg.legColor
            }

        val paddingRect = Rect(
                paddingLeft,
                paddingTop,
                width - paddingRight,
                height - paddingBottom
            )
         // Rounded corners are drawn only on API 21 and up. Older versions get a plain rectangle.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             canvas?.drawRoundRect(RectF(paddingRect), 5F, 5F, drawPaint)
        } else {
            canvas?.drawRect(paddingRect, drawPaint)
        }

        val walkWidth = dip(25).toInt()

        // The icon is a square walkWidth on a side, centred in the view. It is drawn only when the
        // content area is at least that wide.
        if (currentLeg.isWalk && contentWidth >= walkWidth) {
            val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_pedestrian_walking)
            val centerX = width / 2
            val centerY = height / 2
            drawable?.setBounds(
                    centerX - walkWidth / 2, centerY - walkWidth / 2,
                    centerX + walkWidth / 2, centerY + walkWidth / 2
            )
            drawable?.draw(canvas)
        }
    }

    private fun drawLegBus(canvas: Canvas?) {
        // The canvas is this view's own, so the centre is half its height.
        val centerY = height / 2f

        val titleLayout = titleLayout ?: return

        val titleTextWidth = titleLayout.paint.measureText(titleLayout.text.toString())
        // Bus text wider than the content area is not drawn at all, and the variant is then
        // skipped too.
        if (titleTextWidth > contentWidth) {
            return
        }

        val titleY = centerY - titleLayout.height / 2
        // save/restore undoes the translation, so later drawing starts from the view origin again.
        canvas?.save()
        canvas?.translate(paddingLeft.toFloat(), titleY)
        titleLayout.draw(canvas)
        canvas?.restore()

        val variantLayout = variantLayout ?: return

        // After restore, the variant is drawn from the top edge, offset only by the left padding.
        canvas?.translate(paddingLeft.toFloat(), 0F)
        variantLayout.draw(canvas)
    }
}
