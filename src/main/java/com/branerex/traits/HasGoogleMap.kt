/*
 * Hosts a Google map in a MapView for the implementer. createMapView passes the nested saved state
 * to the MapView and requests the map asynchronously, while saveMapView writes the map's state
 * back under the same key. When the map arrives, onMapReady stores it in googleMap, applies
 * loadStyle and sets up the UI. It then asks for a jump to the current location once location
 * permission is granted. Finally it routes map events to hooks that do nothing by default.
 * moveToCurrentLocation has no effect until googleMap is set.
 */
package com.branerex.traits

import android.content.Context
import android.os.Bundle

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.branerex.utils.LocationListener
import com.branerex.utils.PermissionManager
import com.branerex.utils.loadStyle
import com.branerex.utils.toLatLng

interface HasGoogleMap {

    companion object {
        /**
         * The MapView's own state is kept in a bundle nested under this key, read in createMapView
         * and written in saveMapView.
         */
        const val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"
    }

    val theContext: Context
    var googleMap: GoogleMap?

    fun createMapView(mapView: MapView, savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState?.getBundle(MAPVIEW_BUNDLE_KEY))
        mapView.getMapAsync { onMapReady(it) }
    }

    fun saveMapView(mapView: MapView, outState: Bundle) {
        // An existing nested bundle is reused, otherwise a new one is attached to outState before
        // the MapView fills it.
        var mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY)

        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle)
        }

        mapView.onSaveInstanceState(mapViewBundle)
    }

    fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        googleMap.loadStyle(theContext)

        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.uiSettings.isMapToolbarEnabled = false

        // Enabling the location layer and moving the camera happen only inside this permission
        // callback.
        PermissionManager.checkLocationPermission(theContext) {
            googleMap.isMyLocationEnabled = true
            moveToCurrentLocation(zoom = 13f, animate = false)
        }

        MapsInitializer.initialize(theContext)

        addMapListeners()
    }

    fun addMapListeners() {
        googleMap?.apply {
            setOnMarkerClickListener { onMarkerClick(it) }
            setOnMapClickListener { onMapClick(it) }
            setOnCameraMoveListener { onCameraMove() }
            setOnCameraIdleListener { onCameraIdle() }
            setOnMapLoadedCallback { onMapLoaded() }
        }
    }

    fun onMarkerClick(marker: Marker): Boolean {
        // Returning false leaves the click unconsumed, so the map still runs its default marker
        // behavior.
        return false
    }

    fun onMapClick(point: LatLng) { }

    fun onCameraMove() { }

    fun onCameraIdle() { }

    fun onMapLoaded() { }

    fun moveToCurrentLocation(
        zoom: Float = 14f,
        animate: Boolean = true
    ) {
        googleMap?.run {
            // With no known location the camera stays where it is.
            val lastKnownLocation = LocationListener.defaultListener.lastKnownLocation
            lastKnownLocation?.let {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it.toLatLng(), zoom)

                if (animate) {
                    animateCamera(/*update=*/cameraUpdate, /*durationMillis=*/300, /*callback=*/null)
                } else {
                    moveCamera(/* update= */ cameraUpdate)
                }
            }
        }
    }

}
