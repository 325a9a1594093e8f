/*
 * Prepares itinerary items for display: each leg gets its route's stops looked up on a background
 * coroutine, then the same list is posted to observers. It also keeps a peek value and camera
 * position for the view.
 */
package com.branerex.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.branerex.data.Leg
import com.branerex.data.Stop
import com.branerex.data.StopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class ItineraryDetailViewModel(private val stopRepository: StopRepository) : ViewModel() {
    private val mItems = MutableLiveData<List<Any>?>(null)
    private val mBottomSheetPeekRatio = MutableLiveData(0)

    val bottomSheetPeekRatio: LiveData<Int>
        get() = mBottomSheetPeekRatio

    val items : LiveData<List<Any>?>
        get() = mItems

    var mapCameraPosition : CameraPosition? = null

    fun updatePeekHeight(height: Int) {
        this.mBottomSheetPeekRatio.value = height
    }

    /**
     * Returns the stops from the leg's start index through its end index inclusive, e.g. indices 2
     * and 4 on a 10-stop route give stops 2, 3, 4; a missing index, or one beyond stops.size,
     * gives an empty list.
     */
    private fun subStops(leg: Leg, stops: List<Stop>): List<Stop> {
        //Return a cropped view of just the stops included on this leg, from
        //the given index to the end index
        val startIndex = leg.from.stopIndex ?: return emptyList()
        val endIndex = leg.to.stopIndex ?: return emptyList()

        if (max(startIndex, endIndex) > stops.size) {
            return emptyList()
        }

        return stops.subList(startIndex, min(endIndex + 1, stops.size))
    }

    /**
     * Legs without a real route id get no stops.
     */
    private fun stopsForLeg(leg: Leg): List<Stop> {
        return leg.getRealRouteId()?.let { routeId ->
            subStops(leg, stopRepository.getStopsForRoute(routeId))
        } ?: emptyList()
    }

    fun setItems(items: List<Any>) {
        //Build list of stops for each leg
        viewModelScope.launch(Dispatchers.IO) {
            items.forEach {
                if (it is Leg) {
                    it.stops = stopsForLeg(it)
                }
            }

            mItems.postValue(items)
        }
    }
}
