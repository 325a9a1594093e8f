/*
 * Holds every route, sorted once at construction, and the subset the user has chosen. Both
 * selection methods copy the current list, edit the copy and assign it back, so observers always
 * receive a new list. They assign value directly and so must be called on the main thread.
 */
package com.branerex.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.branerex.data.Route
import com.branerex.data.RouteRepository
import com.branerex.data.StopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoutesViewModel(
    stopRepository: StopRepository,
    routeRepository: RouteRepository
) : StopMarkersViewModel(stopRepository, routeRepository) {
    private val mAllRoutes = MutableLiveData<List<Route>>()
    private val mSelectedRoutes = MutableLiveData<List<Route>>()
    val allRoutes: LiveData<List<Route>>
        get() = mAllRoutes
    val selectedRoutes: LiveData<List<Route>>
        get() = mSelectedRoutes
    var mapCameraPosition: CameraPosition? = null
    fun selectRoute(route: Route) {
        // A null value, before any selection, starts from an empty list, and a route already
        // present is not added twice, but the list is still reassigned.
        val newList = mSelectedRoutes.value?.toMutableList() ?: mutableListOf()
        if (!newList.contains(route)) {
            newList.add(route)
        }
        mSelectedRoutes.value = newList
    }

    fun toggleRoute(route: Route) {
        val newList = mSelectedRoutes.value?.toMutableList() ?: mutableListOf()
        when (newList.contains(route)) {
            true -> newList.remove(route)
            false -> newList.add(route)
        }

        // Assign updated list back to selected list
        mSelectedRoutes.value = newList
    }

    init {
        // Routes without a numeric id sort after numbered ones
        viewModelScope.launch(Dispatchers.IO) {
            // For example, ids 12 and null compare as 12 - 999 = -987, so route 12 comes first.
            mAllRoutes.postValue(routeRepository.all.sortedWith(Comparator { r1, r2 ->
                (r1.numericId ?: 999) - (r2.numericId ?: 999)
            }))
        }
    }
}
