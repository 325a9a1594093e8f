/*
 * Keeps map markers in step with the stops that fall within the visible map area. While zoom is at
 * or below visibilityZoom, every marker is removed. Above it, stops are fetched for the visible
 * bounds. The existing markers are then diffed against them: new stops get markers, stops that
 * left the bounds lose theirs, and stopMarkers is replaced by the result. Marker clicks are mapped
 * back to their stop, and map clicks report a null stop, both through onStopClick.
 */
package com.branerex.traits

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.branerex.data.Stop
import com.branerex.utils.LocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface HasStopMarkers : HasGoogleMap, CoroutineScope {
    var visibilityZoom: Float

    var stopMarkers: Map<Stop, Marker>

    fun iconForStop(stop: Stop): BitmapDescriptor?

    fun getStopsInBounds(bounds: LatLngBounds, completion: (stops: List<Stop>) -> Unit)

    override fun onMapClick(point: LatLng) {
        onStopClick(null)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // This is a linear scan over all markers, giving null for a marker that belongs to no
        // stop. Returning false lets Google Maps carry out its default marker handling.
        val clickedStop = stopMarkers.filter { (_, value) -> value == marker }.keys.firstOrNull()
        onStopClick(clickedStop)
        return false
    }

    fun markersDestroyed() {
        // Only the map is reset; no marker is removed here.
        stopMarkers = emptyMap()
    }

    fun <K,V> Map<out K,V>.forKeys(keys: Collection<K>): Map<K,V> = filterKeys { keys.contains(it) }
    fun <K,V> Map<out K,V>.forEachKeys(keys: Collection<K>, action: (V) -> Unit) = filterKeys { keys.contains(it) }.forEach { (_, v) -> action(v) }

    fun onStopClick(stop: Stop?)

    fun refreshStopMarkers() {
        val googleMap = googleMap ?: return
        val preferEnglish = LocaleManager.isEnglish(theContext.resources)

        val zoom = googleMap.cameraPosition.zoom
        val projection = googleMap.projection
        val visibleBounds = projection.visibleRegion.latLngBounds

        // The test is strictly greater, so a zoom equal to visibilityZoom falls into the clearing
        // branch.
        if (zoom > visibilityZoom) {
            // The result is handled in a coroutine on Dispatchers.Main, so the map and stopMarkers
            // are touched on the main thread whichever thread calls the completion.
            getStopsInBounds(visibleBounds) { stops: List<Stop> ->
                launch(Dispatchers.Main) {
                    // Zoomed out meanwhile: the markers were cleared and stay so.
                    if (googleMap.cameraPosition.zoom <= visibilityZoom) return@launch
                    // Locking on googleMap serialises overlapping completions from successive
                    // refreshes.
                    synchronized(googleMap) {
                        // Split existing markers into stops still in bounds and stops that left the bounds
                        val (visibleKeys, invisibleKeys) = stopMarkers.keys.partition { key -> stops.any { stop -> stop == key } }
                        val visibleStopMarkers = stopMarkers.forKeys<Stop,Marker>(visibleKeys).toMutableMap()

                        stops.forEach { stop ->
                            if (!visibleKeys.contains(stop)) {
                                val image = iconForStop(stop)
                                val marker = googleMap.addMarker(
                                        stop.asMarkerOptions(preferEnglish).icon(image)
                                )
                                visibleStopMarkers[stop] = marker
                            }
                        }

                        // This reads the old stopMarkers before it is replaced, so the markers
                        // that left the bounds are taken off the map.
                        stopMarkers.forEachKeys(invisibleKeys) { marker -> marker.remove() }

                        stopMarkers = visibleStopMarkers
                    }
                }
            }
        } else {

            // Markers must be removed from the map; clearing the map alone would leave them drawn.
            stopMarkers.values.forEach { it.remove() }
            stopMarkers = emptyMap()
        }
    }
}
