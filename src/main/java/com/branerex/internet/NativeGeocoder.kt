package com.branerex.internet

import android.content.Context
import android.location.Geocoder

import com.google.android.gms.maps.model.LatLng
import com.branerex.data.Place

import java.io.IOException

/**
 * Reverse geocoding through the platform's Geocoder.
 */
class NativeGeocoder(context: Context) {
    private val geocoder = Geocoder(context)

    /**
     * The first address found at the point as a Place, or null when there is none.
     */
    @Throws(IOException::class)
    fun getFromLocation(latLng: LatLng): Place? {
        val address = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull() ?: return null
        val line = address.getAddressLine(0)
        val name = address.featureName ?: line ?: return null
        return Place("${latLng.latitude},${latLng.longitude}", latLng.latitude, latLng.longitude, name, line, "geocoder")
    }
}
