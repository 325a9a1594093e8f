/*
 * Small extension helpers shared by the app: an EditText can carry a Place in its tag while
 * showing its name, coordinates become Location objects, and there are helpers for dates, query
 * strings, measure specs and the bundled map style.
 */
package com.branerex.utils

import android.content.Context
import android.location.Location
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.View.MeasureSpec
import android.widget.EditText
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.branerex.R
import com.branerex.data.Place
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.Pair
import kotlin.math.min

var printDebug = false

fun <T> Any.trace(msg: T) {
    Log.d(this::class.java.simpleName, msg.toString())
}

private inline fun <reified T> EditText.getTaggedObject(): T {
    return this.tag as T
}

/**
 * The Place lives in the view's tag, so the getter returns null whenever the tag holds anything
 * else; the setter also replaces the visible text with displayName.
 */
var EditText.place: Place?
    get() = this.tag as? Place
    set(value) {
        this.tag = value
        this.setText(value?.displayName)
    }

/**
 * Only drops a Place tag; other tag objects and the typed text stay as they are.
 */
fun EditText.clearPlace() {
    if (this.tag is Place) {
        this.tag = null
    }
}

fun Place.toLocation() : Location {
    val location = Location("from-place")
    location.latitude = this.lat
    location.longitude = this.lon
    return location
}

fun Date.format(format: String): String {
    return SimpleDateFormat(format, Locale.US).format(this)
}

fun LocationFromLatLng(lat: Double, lon: Double): Location {
    val location = Location("from-ll")
    location.latitude = lat
    location.longitude = lon
    return location
}

/**
 * Joins pairs as first=second with &, e.g. [("a",1),("b",null)] gives "a=1&b=null".
 */
fun List<Pair<String, Any?>>.toQueryString() : String {
    return joinToString("&") { "${it.first}=${it.second}" }
}

/**
 * For a wanted size of 300: EXACTLY 200 gives 200, AT_MOST 200 gives 200, UNSPECIFIED gives 300.
 */
fun Number.applyMeasureSpec(spec: Int) : Int {
    val mode = MeasureSpec.getMode(spec)
    val size = MeasureSpec.getSize(spec)

    return when (mode) {
        MeasureSpec.EXACTLY -> size
        MeasureSpec.AT_MOST -> min(size, toInt())
        else /*MeasureSpec.UNSPECIFIED*/ -> toInt()
    }
}

fun EmptyStaticLayout() : StaticLayout {
    return StaticLayout("", TextPaint(), 0 , Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false)
}

/**
 * Exact double equality on both coordinates; null yields false.
 */
fun Location.sameCoordinate(location: Location?) : Boolean {
    if (location == null) return false

    return this.latitude == location.latitude && this.longitude == location.longitude
}

fun GoogleMap.loadStyle(context : Context) : Boolean {
    return setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.gmap_style_json))
}
