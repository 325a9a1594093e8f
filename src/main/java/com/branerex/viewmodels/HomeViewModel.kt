/*
 * Adds home-screen state on top of the inherited stop marker logic: the selected marker as
 * observable LiveData, plus the camera position and bottom sheet state as plain, unobserved
 * fields.
 */
package com.branerex.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.branerex.data.RouteRepository
import com.branerex.data.StopRepository

class HomeViewModel(stopRepository: StopRepository, routeRepository: RouteRepository) : StopMarkersViewModel(stopRepository, routeRepository) {
    private val mSelectedMarker = MutableLiveData<Marker?>()
    val selectedMarker : LiveData<Marker?>
        get() = mSelectedMarker

    var mapCameraPosition : CameraPosition? = null

    var bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Assigns LiveData.value directly, so it must be called on the main thread.
     */
    fun setSelectedMarker(marker: Marker?) {
        mSelectedMarker.value = marker
    }
}
