/*
 * Lets the user pick a place by moving the map under a fixed pin and confirming. onCreateView
 * inflates the layout, hands the MapView to createMapView from HasGoogleMap and wires the confirm
 * button, and the lifecycle overrides pass each callback on to that MapView. A confirm click reads
 * the camera target and reverse-geocodes it in a coroutine tied to this fragment's Job. It then
 * stores the resulting Place in the activity-shared PlannerViewModel and pops back. Because the
 * scope runs on Dispatchers.Main, the view model update and the navigation both happen on the main
 * thread.
 */
package com.branerex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.branerex.data.Place
import com.branerex.databinding.FragmentPickPointBinding
import com.branerex.internet.LocationService
import com.branerex.traits.HasGoogleMap
import com.branerex.utils.LocationFromLatLng
import com.branerex.viewmodels.PlannerViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.coroutines.CoroutineContext

/**
 * A map to move under a centred pin; confirming hands the map centre to the planner as the picked place.
 */
class PickPointFragment : Fragment(), CoroutineScope, HasGoogleMap {
    /**
     * Cancelled in onDestroy, so a reverse geocode still running when the fragment goes away never
     * updates the planner or navigates.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Scoped to the activity rather than this fragment, so the screen that opened the picker reads
     * the same instance and sees the picked point.
     */
    private val plannerViewModel: PlannerViewModel by sharedViewModel()
    private val locationService: LocationService by inject()
    private lateinit var mapView: MapView
    override var googleMap: GoogleMap? = null
    /**
     * Throws if read while the fragment is not attached to a context.
     */
    override val theContext: Context get() = context!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentPickPointBinding>(inflater, R.layout.fragment_pick_point, container, false)
        // mapView is lateinit and first set here, so every lifecycle override below and
        // onSaveInstanceState rely on onCreateView having run.
        mapView = binding.mapView
        createMapView(mapView, savedInstanceState)
        binding.confirmButton.setOnClickListener { onConfirmClick() }
        return binding.root
    }

    private fun onConfirmClick() {
        // Before the map is ready googleMap is null, and the click then does nothing.
        val point = googleMap?.cameraPosition?.target ?: return
        launch {
            // The place is named by reverse geocoding, or by its coordinates when that finds nothing.
            val (named) = locationService.reverseGeocode(LocationFromLatLng(point.latitude, point.longitude))
            // Locale.ENGLISH keeps a dot as the decimal separator on any device; for example 52.5
            // and 13.4 give "52.500000,13.400000", which becomes the place's first field and the
            // fallback name.
            val coordinates = String.format(Locale.ENGLISH, "%.6f,%.6f", point.latitude, point.longitude)
            plannerViewModel.updatePickedPoint(
                Place(coordinates, point.latitude, point.longitude, named?.displayName ?: coordinates, named?.displayAddress)
            )
            // Runs only after updatePickedPoint, so the previous screen can read the new point
            // when it returns.
            findNavController().popBackStack()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveMapView(mapView, outState)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        // Cancels any pending confirm work after the MapView is torn down.
        job.cancel()
    }
}
