/*
 * Serves as a shared base for map screens that show stops. It looks up stops inside a visible map
 * area and tracks one selected stop together with the routes serving it. didSelectStop posts the
 * stop, then starts a routes lookup on the IO dispatcher. The handle for that lookup is kept in
 * routesQuery so that the next selection can cancel it.
 */
package com.branerex.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLngBounds
import com.branerex.data.Route
import com.branerex.data.RouteRepository
import com.branerex.data.Stop
import com.branerex.data.StopRepository
import com.branerex.utils.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class StopMarkersViewModel(
    protected val stopRepository: StopRepository,
    protected val routeRepository: RouteRepository
) : ViewModel() {

    protected val mSelectedStop = MutableLiveData<Stop?>()
    protected val mRoutesForSelectedStop = MutableLiveData<List<Route>>()
    val selectedStop: LiveData<Stop?>
        get() = mSelectedStop
    val routesForSelectedStop: LiveData<List<Route>>
        get() = mRoutesForSelectedStop
    private var routesQuery: Job? = null

    fun stopsInBounds(
        bounds: LatLngBounds,
        completion: (List<Stop>) -> Unit
    ) {
        // completion is invoked on the IO thread, not the main thread, so callers must switch
        // threads before touching views.
        viewModelScope.launch(Dispatchers.IO) {
            completion(
                stopRepository.getInBounds(
                    bounds.southwest.latitude,
                    bounds.southwest.longitude,
                    bounds.northeast.latitude,
                    bounds.northeast.longitude
                )
            )
        }
    }

    fun didSelectStop(stop: Stop?) {
        // Reselecting the current stop, or passing null while nothing is selected, does nothing:
        // no analytics event is logged and no new query starts.
        if (mSelectedStop.value == stop) return

        stop?.let {
            Analytics.logDidSelectStop(it)
        }
        mSelectedStop.postValue(stop)

        // A query still running for an earlier stop is cancelled, so its routes are never shown.
        routesQuery?.cancel()
        when (stop) {
            null -> {
                // Clearing the selection posts an empty list rather than null.
                mRoutesForSelectedStop.postValue(emptyList())
            }
            else -> routesQuery = viewModelScope.launch(Dispatchers.IO) {
                val routes = routeRepository.getRoutesForStop(stop.id)
                withContext(Dispatchers.Main) { mRoutesForSelectedStop.value = routes }
            }
        }
    }

    @ExperimentalCoroutinesApi
    override fun onCleared() {
        super.onCleared()
        // Cancels queries still in flight, which stops any pending completion callbacks.
        viewModelScope.cancel()
    }

}
