/*
 * Models one trip leg that can be passed between Android components as a Parcel, and turns it into
 * map artwork. The headsign, route ID and colour fields feed small helpers, and their results set
 * both the polyline style and the headsign badge. Each badge is drawn once per bus label and then
 * reused from the file-level bitmapCache, so callers should go through getHeadSignBitmap rather
 * than drawing one directly.
 */
package com.branerex.data

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Parcelable
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Leg(val mode : String, val from: OtpPlace, val to: OtpPlace, val routeLongName: String? = null, val headsign: String? = null, val routeId: String? = null, val routeColor: String? = null, val duration: Float, val distance: Float, val transitLeg: Boolean, val legGeometry: LegGeometry): Parcelable {
    companion object {
        const val MODE_WALK = "WALK"
    }

    /**
     * Not written to the Parcel, so a Leg restored from one has null stops until they are set
     * again.
     */
    @IgnoredOnParcel
    @Transient
    var stops: List<Stop>? = null

    /**
     * Takes the text between "BUS" and the next dash, so headsign "BUS12-A" gives "12"; returns
     * null if headsign is null or contains no "BUS".
     */
    fun getBus() : String? {
        return headsign?.let {  Regex("BUS([^-]+)").find(it)?.groups?.get(1)?.value }
    }

    /**
     * Takes everything after the first dash, so "BUS12-A" gives "A"; returns null when there is no
     * dash.
     */
    fun getVariant() : String? {
        return headsign?.let { Regex("[^-]+-(.+)").find(it)?.groups?.get(1)?.value }
    }

    /**
     * Drops everything up to and including the first "R", so "R42" gives "42".
     */
    fun getRealRouteId() : String? {
        return routeId?.let { Regex("R(.+)").find(it)?.groups?.get(1)?.value }
    }

    val legColor: Int
        get() {
            // Reads routeColor as hex and forces full alpha, so "FF0000" becomes 0xFFFF0000; text
            // that is not hex throws NumberFormatException.
            return routeColor?.toInt(16)?.or(0xFF000000.toInt()) ?: walkColor
        }

    val isWalk : Boolean
        get() {
            return mode == MODE_WALK
        }

    private val walkColor: Int
        get() {
            return 0xffaaaaaa.toInt()
        }

    fun toPolyLineOption(): PolylineOptions {
        val pattern = listOf(Gap(5f), Dot())
        return PolylineOptions()
            .addAll(legGeometry.polyline)
            .color(legColor)
            .apply {
                // Walking legs are drawn thinner and dotted, while transit legs are drawn wider
                // and solid.
                if (isWalk) {
                    width(10f)
                    pattern(pattern)
                } else {
                    width(15f)
                }
            }
            .startCap(RoundCap())
            .endCap(RoundCap())
            .jointType(JointType.ROUND)
    }
    
    fun getHeadSignBitmap() : Bitmap {
        val key = getBus() ?: " "
        // The cache key is only the bus label, so every leg without one shares the " " entry.
        var bitmap = bitmapCache.get(key)
        if (bitmap === null) {
            bitmap = makeHeadSignBitmap()
            bitmapCache.set(key, bitmap)
        }
        return bitmap
    }

    private fun makeHeadSignBitmap() : Bitmap {
        val bus = getBus() ?: " "
        val textSize = 50f

        val textPaint = Paint().apply {
            isAntiAlias = true
            setTextSize(textSize)
            color = legColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val textWidth = textPaint.measureText(bus).toInt()
        val textMetrix = textPaint.fontMetricsInt
        val textHeight = (textMetrix.descent - textMetrix.ascent);

        val padding = 20
        val margin = 30

        // The extra width and height leave 15 px on each side of the text and 10 px above and
        // below it.
        val width = textWidth + margin
        val height = textHeight + padding
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val r = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(r)

        // From this API level the badge has rounded corners on a transparent background; the other
        // branch fills the whole bitmap white and draws a square border.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawColor(Color.TRANSPARENT)
            Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
                style = Paint.Style.FILL
                canvas.drawRoundRect(rectF, 10f, 10f, this)
            }
            with (rectF) {
                // The inset keeps the 5 px border from being clipped at the bitmap edge.
                inset(7f, 7f)
                Paint().apply {
                    isAntiAlias = true
                    color = textPaint.color
                    style = Paint.Style.STROKE
                    strokeWidth = 5f

                    canvas.drawRoundRect(rectF, 10f, 10f, this)
                }
            }
        } else {
            canvas.drawColor(Color.WHITE)
            with(rectF) {
                inset(7f, 7f)
                Paint().apply {
                    isAntiAlias = true
                    color = textPaint.color
                    style = Paint.Style.STROKE
                    strokeWidth = 5f

                    canvas.drawRect(rectF, this)
                }
            }
        }

        // The baseline equals -ascent plus half the padding; for example, ascent -46 and descent
        // 12 put it at 56 in a bitmap 78 px tall.
        canvas.drawText(bus, margin / 2f, (textHeight - textMetrix.descent) + padding / 2f, textPaint)

        return bitmap
    }

}
/**
 * A single map for the whole process, shared by every Leg and keyed by bus label.
 */
val bitmapCache = mutableMapOf<String, Bitmap>()
