/*
 * Shared location hub: the defaultListener singleton registers itself with the best enabled
 * fine-accuracy provider once location permission is granted. It remembers the latest fix and fans
 * each fix out to subscribed LocationUpdateListeners. startListen must run before any updates
 * arrive. Subscribers added before or after it receive lastKnownLocation right away, and that
 * value may still be null.
 */
package com.branerex.utils

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat

class LocationListener: android.location.LocationListener  {

    /**
     * Replaced with a fresh copy on every add or remove, so a loop in onLocationChanged keeps
     * iterating its own snapshot even if a subscriber unsubscribes during dispatch.
     */
    private var listeners = listOf<LocationUpdateListener>()
    var lastKnownLocation: Location? = null
        private set

    companion object{
        private const val LOCATION_REFRESH_TIME = 0L
        /**
         * Zero minimum time with a 100 m minimum distance means updates are limited only by
         * movement.
         */
        private const val LOCATION_REFRESH_DISTANCE = 100f // 100 meter
        val defaultListener = LocationListener()
    }
    private lateinit var locationManager: LocationManager
    interface LocationUpdateListener{
        fun onLocationChanged(location: Location?)
    }
    fun startListen(context: Context){
        ContextCompat.getSystemService(context, LocationManager::class.java)?.let {
            locationManager = it
            PermissionManager.checkLocationPermission(context){
                // With location services off no provider is enabled, and nothing is requested.
                val provider = locationManager.getBestProvider(createFineCriteria(), true) ?: return@checkLocationPermission
                locationManager.requestLocationUpdates(provider, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, this)
                // Seeds subscribers with the provider's cached fix, which can be null when the
                // provider has none.
                lastKnownLocation = locationManager.getLastKnownLocation(provider)
                onLocationChanged(lastKnownLocation)
            }
        }
    }
    fun addOnLocationChangedListener(newListener: LocationUpdateListener){
        val mListeners = listeners.toMutableList()
        mListeners.add(newListener)
        listeners = mListeners
        newListener.onLocationChanged(lastKnownLocation)
    }
    fun removeListener(listener: LocationUpdateListener){
        val mListeners = listeners.toMutableList()
        mListeners.remove(listener)
        listeners = mListeners
    }
    private fun createFineCriteria(): Criteria {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isSpeedRequired = false
        criteria.isCostAllowed = true
        criteria.powerRequirement = Criteria.POWER_HIGH
        return criteria
    }

    override fun onLocationChanged(location: Location?) {
        // Null is stored and forwarded as well, so subscribers must handle a missing location.
        lastKnownLocation = location
        for(i in listeners){
            i.onLocationChanged(location)
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String?) {}
    override fun onProviderDisabled(provider: String?) {}
}
