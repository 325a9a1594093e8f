/*
 * Draws one leg of a trip as a vertical timeline. Walk legs get a dashed line with a pedestrian
 * icon. Other legs get a bus number, a colored box with the route's long name, a route line, an
 * origin circle, one small circle per passing stop and a destination circle. Text is laid out as
 * StaticLayouts by generateTextLayoutsForWidth, which runs when the leg changes and on every
 * onMeasure. preferredHeight sums those layouts with the same gaps that drawLegDetail steps
 * through, so measured height and drawn content stay in step.
 */
package com.branerex.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import com.branerex.R
import com.branerex.data.Leg
import com.branerex.utils.LocaleManager
import com.branerex.utils.applyMeasureSpec
import com.branerex.utils.dip
import com.branerex.utils.trace
import kotlin.math.roundToInt

class LegDetailView : View {
    constructor(context: Context)
            : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Rebuilds layouts only when the new leg is not equal to the old one, and uses the current
     * width; before the first layout pass width is 0, so no layouts are built until onMeasure.
     */
    var leg: Leg? = null
        set(value) {
            if (field != value) {
                field = value
                didSetLeg()
            }
        }
    /**
     * Read only while layouts are built, so a change takes effect on the next rebuild; when false
     * the passing stops text is empty.
     */
    var expanded = true

    private val drawPaint = Paint()

    /**
     * Dimensions are converted from the dp constants in the companion object once, at
     * construction.
     */
    private val textTopPadding = dip(TEXT_TOP_PADDING)
    private val verticalSpacing = dip(VERTICAL_SPACING)
    private val leftSpace = dip(LEFT_SPACE)
    private val circleRadius = dip(CIRCLE_RADIUS)
    private val viewPadding = dip(VIEW_PADDING)

    /**
     * Read once from the display in init; onMeasure asks for this width.
     */
    private var screenWidth: Int = 0
    private val headSignFontSize: Float
    private val titleFontSize: Float
    private val longHeadSignFontSize: Float
    private val passingStopsFontSize: Float


    /// Alias of all text layouts so they can be enumerated for measuring
    private val textLayouts: List<StaticLayout?>
        get() {
            // Always five entries, nulls included, so preferredHeight counts five text gaps even
            // when some layouts are missing.
            return listOf(
                    headSignLayout,
                    longHeadSignLayout,
                    originTitleLayout,
                    passingStopsLayout,
                    destinationTitleLayout
            )
        }

    /// Text layouts generated for the current width
    private var headSignLayout: StaticLayout? = null
    private var longHeadSignLayout: StaticLayout? = null
    private var originTitleLayout: StaticLayout? = null
    private var passingStopsLayout: StaticLayout? = null
    private var destinationTitleLayout: StaticLayout? = null

    private val preferredHeight: Int
        get() {
            var extraHeight = 0
            this.textLayouts.forEach { textLayout ->
                extraHeight += (textLayout?.height ?: 0)
            }
            // Adds two vertical spacings and seven text paddings to the layout heights. These
            // match the gaps drawLegDetail adds: 1 above the bus number, 1 below it, 3 around the
            // long name box, 1 after the origin and 1 before the destination. For example, at a
            // scale of 2 this is 40 + 70 = 110 px plus the text heights.
            return (verticalSpacing * 2 + ((textLayouts.size + 2) * textTopPadding)).roundToInt() + extraHeight
        }

    init {
        val size = Point()
        // Asked of the context, so a wrapped or themed Activity context works too.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        display.getSize(size)
        screenWidth = size.x

        // Font sizes go through dip, so they scale with density and not with the user's font
        // scale.
        headSignFontSize = dip(35)

        titleFontSize = dip(18)
        longHeadSignFontSize = dip(15)
        passingStopsFontSize = dip(15)
    }

    private fun didSetLeg() {
        generateTextLayoutsForWidth(width)
    }

    /// Erases all text layouts and resets the view's state
    private fun reset() {
        // Clearing every layout first lets any early return in generateTextLayoutsForWidth leave
        // the view empty, so onMeasure falls back to padding-only height.
        headSignLayout = null
        longHeadSignLayout = null
        originTitleLayout = null
        passingStopsLayout = null
        destinationTitleLayout = null

        // Removes the card look, which is only added back once text layouts are built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background = null
            elevation = 0f
        }
    }

    /// Generate all neccessary layouts for this view
    @Suppress("DEPRECATION")
    private fun generateTextLayoutsForWidth(width: Int) {
        reset()

        val leg = this.leg ?: return
        // A leg without a headsign gets no layouts at all.
        leg.headsign ?: return

        if (width == 0) {
            return
        }

        val english = LocaleManager.isEnglish(context.resources)
        // The leftSpace column on the left is kept for the route line and circles, so text is laid
        // out in the rest.
        val textWidth = width - leftSpace.toInt()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background = context.resources.getDrawable(R.drawable.background_rounded_white)
            elevation = dip(20)
        }

        // Head sign text
        headSignLayout = StaticLayout(
                leg.getBus(), // text
                TextPaint().also { paint ->
                    paint.isAntiAlias = true
                    paint.textSize = headSignFontSize
                    paint.color = leg.legColor
                    paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                }, textWidth, Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false
        )

        // Long head sign text
        longHeadSignLayout = StaticLayout(
                leg.routeLongName, // text
                TextPaint().also { paint ->
                    paint.isAntiAlias = true
                    paint.textSize = longHeadSignFontSize
                    paint.color = Color.WHITE
                }, textWidth - dip(2).toInt(), // width
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )

        // Origin & Destination
        TextPaint().also { paint ->
            paint.isAntiAlias = true
            paint.textSize = titleFontSize
            paint.color = Color.BLACK
        }.let { titlePaint ->
            originTitleLayout = StaticLayout(
                    leg.from.name, // text
                    0, // start
                    leg.from.name.length, // end
                    titlePaint,  // paint
                    textWidth, // width
                    Layout.Alignment.ALIGN_NORMAL,  // alignment
                    1f,
                    0f, false, TextUtils.TruncateAt.END, textWidth
            ) // width for ellipsize
            destinationTitleLayout = StaticLayout(
                    leg.to.name, // text
                    0, // start
                    leg.to.name.length, // end
                    titlePaint,  // paint
                    textWidth, // width
                    Layout.Alignment.ALIGN_NORMAL,  // alignment
                    1f,
                    0f, false, TextUtils.TruncateAt.END, textWidth
            ) // width for ellipsize
        }

        // Layout for passing stops

        var stops = (leg.stops)?.toMutableList() ?: return
        // The first and last stops are dropped because origin and destination are drawn from
        // leg.from and leg.to. For example, [A, B, C, D] becomes [B, C], and exactly two stops
        // leave nothing, so the method returns.
        if (stops.size >= 2) {
            stops.remove(stops.first())
            stops.remove(stops.last())
        }

        if (stops.isEmpty()) {
            return
        }

        val legHint = when(expanded) {
            // One stop per line, which drawLegDetail relies on to put one circle beside each line;
            // a wrapped name gets a circle on each of its lines.
            true -> stops.map { stop -> if (english) stop.nameEN else stop.nameMM }.joinToString("\n")
            else -> ""
        }

        // Line spacing 1.2 spreads the stop names so their circles do not crowd.
        passingStopsLayout = StaticLayout(
                legHint, // text
                TextPaint().also { paint ->
                    paint.isAntiAlias = true
                    paint.textSize = passingStopsFontSize
                }, // paint
                textWidth - dip(2).toInt(), // width
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false
        )
    }

    /**
     * The translate sits between save and restore, so the caller's canvas offset is unchanged
     * afterwards.
     */
    private fun drawTextLayout(layout: StaticLayout?, canvas: Canvas?, dx: Int, dy: Int) {
        val layout = layout ?: return
        canvas?.save()
        canvas?.translate(dx.toFloat(), dy.toFloat())
        layout.draw(canvas)
        canvas?.restore()
    }

    /**
     * Layouts are rebuilt for the width offered in the spec. Height is viewPadding alone when
     * there is no head sign layout; otherwise preferredHeight is added. The desired width is
     * screenWidth, resolved against the spec by applyMeasureSpec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        trace(View.MeasureSpec.toString(widthMeasureSpec))
        generateTextLayoutsForWidth(View.MeasureSpec.getSize(widthMeasureSpec))

        val height = when (headSignLayout) {
            null -> viewPadding.toInt()
            else -> viewPadding.toInt() + this.preferredHeight
        }

        setMeasuredDimension(screenWidth.applyMeasureSpec(widthMeasureSpec), height.applyMeasureSpec(heightMeasureSpec))
    }

    /**
     * Fills and then strokes a circle of the same radius with the shared drawPaint. drawPaint is
     * left in STROKE style with strokeColor, so later callers set what they need.
     */
    private fun drawStrokeFilledCircle(
            canvas: Canvas?,
            cx: Float,
            cy: Float,
            strokeColor: Int,
            fillColor: Int,
            radius: Float = circleRadius
    ) {
        drawPaint.color = fillColor
        drawPaint.style = Paint.Style.FILL
        drawPaint.strokeWidth = dip(3)
        canvas?.drawCircle(cx, cy, radius, drawPaint)

        drawPaint.color = strokeColor
        drawPaint.style = Paint.Style.STROKE
        canvas?.drawCircle(cx, cy, radius, drawPaint)
    }

    private fun drawCircleFollowingText(layout: StaticLayout?, canvas: Canvas?, dxMid: Int, dy: Int) {
        val layout = layout ?: return
        val leg = this.leg ?: return

        // The circle is centered at half of dxMid, the middle of the left column when dxMid is
        // leftSpace. It is centered vertically on the text block, and the text starts at dxMid.
        this.drawStrokeFilledCircle(canvas, dxMid / 2f, (layout.height / 2f) + dy, leg.legColor, Color.WHITE)

        this.drawTextLayout(layout, canvas, dxMid, dy)
    }

    private fun drawLongHeadSign(canvas: Canvas?, dx: Int, dy: Int) {
        val leg = this.leg ?: return
        val layout = this.longHeadSignLayout ?: return
        val longHeadSign = leg.routeLongName ?: return

        val padding = textTopPadding.toInt()
        val cornerRadius = dip(5)
        val width = layout.paint.measureText(longHeadSign).toInt()
        // The box hugs the text plus padding on both sides but is never wider than the layout. For
        // example, 120 px text with 10 px padding gives 140, and a 300 px layout keeps it at 140.
        val boxWidth = minOf(padding * 2 + width, layout.width)
        val box = Rect(dx, dy, dx + boxWidth, dy + layout.height + padding * 2)

        drawPaint.style = Paint.Style.FILL
        drawPaint.color = leg.legColor

        canvas?.drawRoundRect(RectF(box), cornerRadius.toFloat(), cornerRadius.toFloat(), drawPaint)

        this.drawTextLayout(layout, canvas, dx + padding, dy + padding)
    }

    /**
     * Walks a cursor dy down the layouts and returns early unless the four required layouts exist;
     * passing stops are optional.
     */
    private fun drawLegDetail(canvas: Canvas) {
        val headSignLayout = this.headSignLayout ?: return
        val longHeadSignLayout = this.longHeadSignLayout ?: return
        val originTitleLayout = this.originTitleLayout ?: return
        val destinationTitleLayout = this.destinationTitleLayout ?: return
        val leg = this.leg ?: return

        val padding = textTopPadding.toInt()
        val passingStopRadius = circleRadius / 2

        val dx = leftSpace.toInt()
        val halfDx = dx / 2f
        var dy = 0

        // draw bus number
        dy += padding
        this.drawTextLayout(headSignLayout, canvas, dx, dy)
        dy += headSignLayout.height + padding

        // draw long head sign
        this.drawLongHeadSign(canvas, dx, dy)
        // Box height is the layout height plus two paddings, followed by one more padding gap.
        dy += longHeadSignLayout.height + padding * 2 + padding

        // draw bus route
        drawPaint.strokeWidth = dip(4)
        drawPaint.color = leg.legColor
        // The route line runs from the middle of the origin title to preferredHeight minus half
        // the destination height. The destination block ends exactly at preferredHeight, so this
        // is the destination circle's center.
        canvas.drawLine(
                halfDx, (originTitleLayout.height / 2).toFloat() + dy,
                halfDx, preferredHeight - destinationTitleLayout.height / 2f,
                drawPaint
        )

        // draw origin
        this.drawCircleFollowingText(originTitleLayout, canvas, dx, dy)
        dy += originTitleLayout.height + verticalSpacing.toInt() + padding

        // draw passing stops
        passingStopsLayout?.let { layout ->
            val lineBound = Rect()
            val lineCount = layout.lineCount
            for (i in 0 until lineCount) {
                layout.getLineBounds(i, lineBound)
                this.drawStrokeFilledCircle(canvas, halfDx, dy + lineBound.exactCenterY(), leg.legColor, Color.WHITE, passingStopRadius)
            }

            this.drawTextLayout(layout, canvas, dx, dy)
            dy += layout.height
        }

        // draw destination
        this.drawCircleFollowingText(destinationTitleLayout, canvas, dx, dy + verticalSpacing.toInt() + padding)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        drawPaint.isAntiAlias = true

        val leg = this.leg ?: return
        // Walk legs get a dashed line and icon in place of the detail.
        if (leg.isWalk) {
            drawPaint.style = Paint.Style.STROKE
            drawPaint.strokeWidth = dip(4)
            drawPaint.color = leg.legColor

            val dx = leftSpace.toInt()
            val halfDx = dx / 2f

            // draw perforated line
            val spacing = 30
            // Dashes are 20 px long every 30 px, in raw pixels, and run to 1.1 times the height so
            // the last dash reaches the bottom edge. For example, a height of 200 draws dashes
            // starting at 0, 30, … 210.
            run {
                var i = 0f
                while (i < height * 1.1f) {
                    canvas.drawLine(halfDx, i, halfDx, i + 20, drawPaint)
                    i += spacing
                }
            }

            // draw icon
            val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_pedestrian_walking)
            val iconCy = height / 2
            // The icon is half the view's height, vertically centered with its left edge at dx.
            // For example, a height of 200 gives bounds from 50 to 150.
            val iconSize = (height.toDouble() * 0.5).toInt()
            drawable?.setBounds(dx, iconCy - iconSize / 2, dx + iconSize, iconCy + iconSize / 2)
            drawable?.draw(canvas)
        } else {
            canvas.save()
            // Measured height includes the full viewPadding, so shifting by half of it leaves
            // equal space above and below.
            canvas.translate(0f, viewPadding / 2)
            this.drawLegDetail(canvas)
            canvas.restore()
        }
    }

    /**
     * All values are in dp and converted with dip.
     */
    companion object {
        private val LEFT_SPACE = 40
        private val CIRCLE_RADIUS = 6
        private val VIEW_PADDING = 50
        private val TEXT_TOP_PADDING = 5
        private val VERTICAL_SPACING = 10
    }
}
