/*
 * Keeps the stop list for one route alongside the stop-selection state inherited from
 * StopMarkersViewModel. fetchForRoute fills mStops, which observers read as stops.
 */
package com.branerex.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.branerex.data.Route
import com.branerex.data.RouteRepository
import com.branerex.data.Stop
import com.branerex.data.StopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouteDetailsViewModel(
    stopRepository: StopRepository,
    routeRepository: RouteRepository
) :
    StopMarkersViewModel(stopRepository, routeRepository) {
    internal val mStops = MutableLiveData<List<Stop>>()
    val stops: LiveData<List<Stop>> = mStops
    var mapCameraPosition: CameraPosition? = null

    fun fetchForRoute(route: Route) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used rather than assigning value because this runs on the IO
                // dispatcher, and each finished fetch replaces the whole list.
                mStops.postValue(stopRepository.getStopsForRoute(route.id))
            }
        }
    }

}
