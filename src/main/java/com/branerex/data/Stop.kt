/*
 * Bus stop row stored by Room and read by Gson, with _en and _mm text pairs and helpers producing
 * map markers and Place results; the companion paints a colored ring over a white disc into a
 * bitmap.
 */
package com.branerex.data

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.annotations.SerializedName

@Entity(tableName = "stops", indices = [Index(value = ["lat", "lng"])])
data class Stop(
    @PrimaryKey val id: Int,
    @SerializedName("name_en") @ColumnInfo(name = "name_en") val nameEN: String,
    @SerializedName("name_mm") @ColumnInfo(name = "name_mm") val nameMM: String,
    @SerializedName("road_en") @ColumnInfo(name = "road_en") val roadEN: String,
    @SerializedName("road_mm") @ColumnInfo(name = "road_mm") val roadMM: String,
    @SerializedName("township_en") @ColumnInfo(name = "township_en") val townshipEN: String,
    @SerializedName("township_mm") @ColumnInfo(name = "township_mm") val townshipMM: String,
    val lat: Double,
    val lng: Double,
) {
    val latLng: LatLng
        get() = LatLng(lat, lng)

    /**
     * Comma-joins road and township, e.g. road "Main St" and township "North" give "Main St,
     * North".
     */
    val addressEN: String
        get() = "$roadEN, $townshipEN"
    val addressMM: String
        get() = "$roadMM, $townshipMM"

    /**
     * Flat markers lie on the map and rotate with it; the flag picks nameEN or nameMM as title.
     */
    fun asMarkerOptions(english: Boolean = true) = MarkerOptions()
        .position(latLng)
        .title(if (english) nameEN else nameMM)
        .flat(true)

    /**
     * Id gets an s_ prefix, e.g. stop 42 becomes "s_42".
     */
    fun toPlace(english: Boolean = true) = Place(
        "s_$id",
        lat,
        lng,
        if (english) nameEN else nameMM,
        if (english) addressEN else addressMM,
        "bus-stop"
    )

    companion object {
        fun makeMarkerBitmap(radius: Float, strokeWidth: Float, color: Int = Color.BLACK): Bitmap {
            val diameter = radius * 2
            // Truncates to whole pixels: radius 7.5 yields a 15-pixel square, but radius 7.3
            // yields 14 pixels, clipping the circle's right and bottom edge.
            val size = diameter.toInt()
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                this.color = Color.WHITE
            }
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawCircle(diameter / 2f, diameter / 2f, radius.toFloat(), paint)

            paint.apply {
                style = Paint.Style.STROKE
                this.color = color
                this.strokeWidth = strokeWidth
            }

            // Pulling the radius in by half the stroke width keeps the centered stroke fully
            // inside the bitmap.
            canvas.drawCircle(diameter / 2f, diameter / 2f, radius - paint.strokeWidth / 2, paint)

            return bitmap
        }
    }
}
