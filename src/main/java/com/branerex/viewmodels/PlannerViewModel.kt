/*
 * Holds the state of a trip planner screen: a place search, the chosen origin and destination, the
 * routing result and the device's current place. A search posts Started, then matching local
 * stops, then those stops merged with network autocomplete results if no newer query has arrived.
 * makePlan reads origin and destination, requests a route on the IO dispatcher and posts the
 * result only if those points have not changed meanwhile. Location updates arrive from a shared
 * listener registered at construction and removed in onCleared, and are reverse geocoded into the
 * current place. Call setPickingPoint before updatePickedPoint to choose which end a picked place
 * fills.
 */
package com.branerex.viewmodels

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.branerex.data.Place
import com.branerex.data.Plan
import com.branerex.data.RecentPlace
import com.branerex.data.RecentPlaceRepository
import com.branerex.data.StopRepository
import com.branerex.internet.LocationService
import com.branerex.internet.RoutingService
import com.branerex.types.ResultAsyncState
import com.branerex.utils.LocationListener
import com.branerex.utils.sameCoordinate
import com.branerex.utils.toLocation
import com.branerex.utils.trace
import com.branerex.utils.u

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PlannerViewModel(private val locationService: LocationService,
                       private val recentPlaceRepository: RecentPlaceRepository,
                       private val stopRepository: StopRepository,
                       ) :
    ViewModel(), LocationListener.LocationUpdateListener {

    private val routingService = RoutingService()

    private val mPlacesSearchResult = MutableLiveData<ResultAsyncState<List<Place>>>()
    private val mPlanResult = MutableLiveData<ResultAsyncState<Plan>>()

    private val mCurrentLocation = MutableLiveData<Location>()
    private val mCurrentPlace = MutableLiveData<Place>()

    private val mOrigin = MutableLiveData<Place>()
    private val mDestination = MutableLiveData<Place>()

    val recentPlaces: LiveData<List<RecentPlace>> = recentPlaceRepository.getAll()

    /**
     * Origin and destination coordinates of the last plan request whose result was accepted;
     * makePlan skips a new request while the current points still match them.
     */
    private var lastResultParameters: Pair<Location, Location>? = null
    /**
     * Either mOrigin or mDestination, the one updatePickedPoint writes to; stays null until
     * setPickingPoint is first called.
     */
    private var pickingPoint: MutableLiveData<Place>? = null

    /**
     * Passed to toPlace when converting stop matches, so it affects only the local part of search
     * results.
     */
    var english = true

    //todo replace using job and check value beforehand
    private var lastSearchQuery: String? = null

    init {
        // Removed again in onCleared, so the shared listener stops calling back into a cleared
        // ViewModel.
        LocationListener.defaultListener.addOnLocationChangedListener(this)
    }

    fun getPlacesSearchResult(): LiveData<ResultAsyncState<List<Place>>> {
        return mPlacesSearchResult
    }

    fun getPlanResult(): LiveData<ResultAsyncState<Plan>> {
        return mPlanResult
    }

    fun getCurrentLocation(): LiveData<Location> {
        return mCurrentLocation
    }

    fun getCurrentPlace(): LiveData<Place> {
        return mCurrentPlace
    }

    fun getOrigin(): LiveData<Place> {
        return mOrigin
    }

    fun getDestination(): LiveData<Place> {
        return mDestination
    }

    fun makeSearch(query: String?) {
        trace("Making search " + query)
        lastSearchQuery = query
        // A null or blank query only records lastSearchQuery; nothing is posted, so the previous
        // results stay visible.
        if (!query.isNullOrBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
                mPlacesSearchResult.postValue(ResultAsyncState.Started())
                val cleaned = u(query)

                // Local stop matches are posted before the network call, so the list fills without
                // waiting for autocomplete.
                val internal = stopRepository.findStopByQuery("%$cleaned%").map { it.toPlace(english) }
                mPlacesSearchResult.postValue(ResultAsyncState.Success(internal))

                // Only the first component is used; if it is null, the stop matches alone are
                // posted again.
                val (results) = locationService.autocomplete(cleaned)
                // Drop results of a search that has since been replaced by a newer one
                if (query == lastSearchQuery) {
                    // Stops come first, then autocomplete results, e.g. 3 stops and 5 suggestions
                    // give a list of 8.
                    val list = internal.toMutableList()
                    results?.let { list.addAll(it) }
                    mPlacesSearchResult.postValue(ResultAsyncState.Success(list))
                }
            }
        }
    }

    val canMakePlan: Boolean
        get() = hasOrigin && hasDestination

    val hasOrigin: Boolean
        get() = getOrigin().value != null

    val hasDestination: Boolean
        get() = getDestination().value != null

    /**
     * Compares by exact latitude and longitude. A null pair against a set origin gives false, so
     * the first plan request is never skipped.
     */
    private fun areParametersTheSameWithCurrent(currentParam: Pair<Location, Location>?): Boolean {
        val currentOrigin = getOrigin().value
        val currentDestination = getDestination().value

        return currentParam?.first?.latitude == currentOrigin?.lat &&
                currentParam?.first?.longitude == currentOrigin?.lon &&
                currentParam?.second?.latitude == currentDestination?.lat &&
                currentParam?.second?.longitude == currentDestination?.lon
    }

    fun makePlan() {
        if (!canMakePlan) return

        viewModelScope.launch(Dispatchers.IO) {
            val originPlace = getOrigin().value
            val from = originPlace?.toLocation()

            val destinationPlace = getDestination().value
            val to = destinationPlace?.toLocation()

            // Skips the request when the last accepted result already covers the current origin
            // and destination.
            if (areParametersTheSameWithCurrent(lastResultParameters)) {
                return@launch
            }

            if (from == null || to == null) return@launch

            mPlanResult.postValue(ResultAsyncState.Started())
            val requestParameters = Pair(from, to)
            val (plan, error) = routingService.plan(from, to)

            // Origin or destination may have changed during the request; the result is posted and
            // recorded only if the requested points are still the current ones, so a stale
            // response is dropped.
            if (areParametersTheSameWithCurrent(requestParameters)) {
                if (plan != null) {
                    // Equal itineraries are merged and the rest sorted by ascending duration, e.g.
                    // durations 30, 10, 30 with the two 30s equal become 10, 30.
                    val newItineraries = plan.itineraries.distinct().sortedBy { it.duration }
                    val newPlan = Plan(
                        plan.to,
                        plan.from,
                        plan.date,
                        newItineraries
                    )
                    mPlanResult.postValue(
                        ResultAsyncState.Success(
                            newPlan
                        )
                    )

                } else if (error != null) {
                    mPlanResult.postValue(
                        ResultAsyncState.Error(
                            error
                        )
                    )
                }
                lastResultParameters = requestParameters
            }
        }
    }

    fun updateOrigin(place: Place?) {
        // The equality check keeps observers from being notified again for the same place; setting
        // the value requires the main thread.
        if (mOrigin.value != place) {
            mOrigin.value = place
        }
    }

    fun updateDestination(place: Place?) {
        if (mDestination.value != place) {
            mDestination.value = place
        }
    }

    fun setPickingPoint(origin: Boolean) {
        pickingPoint = when (origin) {
            true -> mOrigin
            else -> mDestination
        }
    }

    fun updatePickedPoint(place: Place?) {
        pickingPoint?.value = place
        // With no picking point, the place fills the origin first, then the destination; if both
        // are set, it is dropped.
        pickingPoint ?: run {
            if (!hasOrigin) {
                mOrigin.value = place
            } else if (!hasDestination) {
                mDestination.value = place
            }
        }
        // makePlan returns at once unless both ends are now set.
        makePlan()
    }

    fun setOriginFromCurrentLocation() {
        mOrigin.value = getCurrentPlace().value
    }


    fun swapPlaces() {
        // A swap needs both ends set, so neither side ever becomes null from it.
        if (!canMakePlan) return

        val (origin, destination) = mOrigin.value to mDestination.value
        mOrigin.value = destination
        mDestination.value = origin
    }

    override fun onLocationChanged(location: Location?) {
        // Once an origin exists, location updates are ignored and the current place is no longer
        // refreshed.
        if (getOrigin().value != null) return
        val currentPlaceLocation = getCurrentLocation().value
        // An update at the same coordinate is ignored, avoiding a repeated reverse geocode.
        if (currentPlaceLocation != null && currentPlaceLocation.sameCoordinate(location)) return
        mCurrentLocation.value = location
        // Runs on the main dispatcher of viewModelScope; the place found is posted even if it is
        // null.
        viewModelScope.launch {
            val (place) = locationService.reverseGeocode(location)
            mCurrentPlace.postValue(place)
        }
    }


    @ExperimentalCoroutinesApi
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
        LocationListener.defaultListener.removeListener(this)
    }
}
