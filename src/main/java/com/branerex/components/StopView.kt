/*
 * Draws one stop row: a vertical route-coloured line and a ringed circle in a left column, with a
 * two-line text block beside it showing the stop name, then road and township smaller and in grey.
 * The text lives in a StaticLayout that is rebuilt whenever the stop changes, on measure and on
 * layout, always at the view width minus the left column. onMeasure takes the row height from that
 * layout, and onDraw centres the text block vertically and lines the circle up with its first
 * line.
 */
package com.branerex.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import com.branerex.data.Stop
import com.branerex.utils.applyMeasureSpec
import com.branerex.utils.dip
import com.branerex.utils.EmptyStaticLayout
import com.branerex.utils.midY
import kotlin.math.roundToInt

class StopView : View {
    var stop: Stop? = null
        set(value) {
            // The layout is rebuilt only on a real change, using the current width; before the
            // first measure that width is 0, so the text stays empty until onMeasure runs.
            if (field != value) {
                field = value
                refreshTextLayout(width)
            }
        }
    var routeColor = Color.GREEN

    private val linePaint = Paint()
    private val circlePaint = Paint()
    private val textPaint = TextPaint()

    /**
     * Read by onMeasure for the height and by onDraw; holds an empty layout while there is no stop
     * or no width.
     */
    private var titleTextLayout: StaticLayout = EmptyStaticLayout()
    private var leftColumnWidth = 0

    private fun refreshTextLayout(theWidth: Int) {
        // Resetting first means a null stop or a zero width leaves an empty layout instead of
        // stale text.
        titleTextLayout = EmptyStaticLayout()
        val stop = this.stop ?: return
        if (theWidth == 0) return

        val ssb = SpannableStringBuilder()
        ssb.append(stop.nameMM).appendln()
        // Marks where the second line starts, just after the line break, so the spans below cover
        // only road and township.
        val contentStart = ssb.length
        ssb.append(stop.roadMM)
                .append("၊ ")
                .append(stop.townshipMM)
        // Second line (road and township) is drawn smaller and greyed out
        ssb.setSpan(RelativeSizeSpan(0.7f), contentStart, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.DKGRAY), contentStart, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The text width excludes the left column; for example, a 400px view at density 2 has a
        // 40px column, leaving 360px. Each line also gets 10px of extra spacing.
        titleTextLayout = StaticLayout(ssb, textPaint, theWidth - leftColumnWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 10f, false)
    }

    constructor(context: Context) : super(context) {
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = dip(3)

        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = dip(2)

        textPaint.isAntiAlias = true
        textPaint.textSize = dip(18)

        leftColumnWidth = dip(LEFT_COLUMN_WIDTH).roundToInt()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = dip(3)

        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = dip(2)

        textPaint.isAntiAlias = true
        textPaint.textSize = dip(18)

        leftColumnWidth = dip(LEFT_COLUMN_WIDTH).roundToInt()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = dip(3)

        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = dip(2)

        textPaint.isAntiAlias = true
        textPaint.textSize = dip(18)

        leftColumnWidth = dip(LEFT_COLUMN_WIDTH).roundToInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The text is laid out at the measured width first, because the height below depends on
        // the text height.
        val theWidth = 0.applyMeasureSpec(widthMeasureSpec)
        refreshTextLayout(theWidth)

        // For example, a 60px text block plus V_PADDING at density 2 (20px) asks for 80px, which
        // the height spec may then change.
        setMeasuredDimension(theWidth, (titleTextLayout.height + dip(V_PADDING)).applyMeasureSpec(heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Rebuilds at the final assigned width, which can differ from the width passed to
        // onMeasure.
        refreshTextLayout(width)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        linePaint.color = routeColor
        canvas.drawLine(leftColumnWidth / 2f, 0f, leftColumnWidth / 2f, bottom.toFloat(), linePaint)

        // Align the stop circle with the vertical center of the first title line
        val titleRect = Rect()
        titleTextLayout.getLineBounds(0, titleRect)
        // Starts at the top of the vertically centred text block, adds the centre of the first
        // line and moves up by spacingAdd; for example, 50 - 30 + 20 - 10 = 30.
        val circleMidY = midY() - titleTextLayout.height / 2 + titleRect.exactCenterY() - titleTextLayout.spacingAdd

        // The white fill goes first and covers the route line under the circle, then the ring is
        // stroked over it at the same radius.
        circlePaint.color = Color.WHITE; circlePaint.style = Paint.Style.FILL
        canvas.drawCircle(leftColumnWidth / 2f, circleMidY, dip(5), circlePaint)
        circlePaint.color = routeColor; circlePaint.style = Paint.Style.STROKE
        canvas.drawCircle(leftColumnWidth / 2f, circleMidY, dip(5), circlePaint)

        // save and restore keep the translation from affecting later drawing; the shift moves the
        // text past the column and centres it vertically.
        canvas.save()
        canvas.translate(leftColumnWidth.toFloat(), midY() - titleTextLayout.height / 2f)
        titleTextLayout.draw(canvas)
        canvas.restore()
    }

    companion object {
        /**
         * Both values are in dp and are turned into pixels with dip().
         */
        const val V_PADDING = 10
        const val LEFT_COLUMN_WIDTH = 20
    }
}
