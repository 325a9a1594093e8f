/*
 * Extension helpers that turn Location values into map coordinates or text, gather Polyline points
 * into bounds, restyle groups of polylines, and walk a polyline's vertices by geodesic distance.
 * travelTo does the walking; alongDistanceApart repeats it from the vertex index each call
 * returns, and midPoint calls it once with half the SphericalUtil length.
 */
package com.branerex.utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.SphericalUtil
import java.util.Locale

fun Location.toLatLng(): LatLng{
    return LatLng(latitude, longitude)
}
fun Location.toLatLngString(): String{
    // Locale.ENGLISH keeps a dot as the decimal separator on every device, so the single comma
    // always separates latitude from longitude.
    return String.format(Locale.ENGLISH, "%.6f,%.6f", latitude, longitude)
}
fun Polyline.toLatLngBounds(): LatLngBounds{
    val builder = LatLngBounds.Builder()
    this.points.forEach {
        builder.include(it)
    }
    return builder.build()
}
fun Iterable<Polyline>.toLatLngBounds(): LatLngBounds{
    val builder = LatLngBounds.Builder()
    this.forEach { polyline ->
        polyline.points.forEach {
            builder.include(it)
        }
    }
    return builder.build()
}
fun Iterable<Polyline>.setAlpha(alpha: Int) = this.forEach { polyline ->
    polyline.color = polyline.color and 0xFFFFFF or (alpha shl 24)
}
fun Iterable<Polyline>.setzIndex(zIndex: Float) = this.forEach {
    it.zIndex = zIndex
}
fun Polyline.travelTo(distanceMeters: Double, index: Int = 0): Pair<LatLng, Int>? {
    if(points.size < 2) return null
    if (points.size < index) return null
    if(distanceMeters == 0.0) return Pair(points.first(), 0)
    if(distanceMeters<0) return null

    // Distance is summed from points[index]. Example: legs A-B and B-C of 100 m, target 150: the
    // sum first reaches 200 at C, remain is -50, and offsetting -50 along the B-to-C heading lands
    // 50 m past B, returned with index 2.
    var accumulatedDistance = 0.0
    for (i in points.indices) {
        if (i < index) continue
        val here = points[i]
        if(distanceMeters > accumulatedDistance){
            if(points.last() == here){
                return null
            }
        }
        if (accumulatedDistance >= distanceMeters) {
            val remain = distanceMeters - accumulatedDistance
            return if(remain == 0.0){
                Pair(here, i)
            }else{
                val heading = SphericalUtil.computeHeading(here, points[i - 1])
                Pair(SphericalUtil.computeOffset(here, remain, heading - 180.0), i)
            }
        }
        accumulatedDistance += SphericalUtil.computeDistanceBetween(here, points[i + 1])
    }
    return null
}
fun Polyline.alongDistanceApart(distanceMeters: Double): List<LatLng>{
    val list = mutableListOf<LatLng>()
    var index = 0
    do{
        val result = travelTo(distanceMeters, index)
        result?.let {
            list.add(result.first)
            index = result.second
        }
    }while (result != null)
    return list
}
fun Polyline.midPoint(): LatLng?{
    if(points.size< 2) return null
    val halfDistance = SphericalUtil.computeLength(points) / 2.0
    val firstResult = travelTo(halfDistance)
    if(firstResult != null) return firstResult.first
    return null
}
