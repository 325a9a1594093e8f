/*
 * Shows one itinerary as a list in a bottom sheet over a map. The itinerary comes from the
 * fragment arguments. When an origin and a destination are also given, the list becomes origin,
 * legs, destination. That list goes to the view model, and its observer sends it back into the
 * adapter, which in turn redraws the stop markers. On the map, onMapLoaded draws one polyline per
 * leg, then either restores the saved camera or fits the route. Each time the camera comes to
 * rest, the headsign markers are rebuilt if the zoom level has changed. Lifecycle calls are passed
 * on to the MapView, and the camera position is kept in the view model across view recreation.
 */
package com.branerex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.branerex.adapters.LegItemViewBinder
import com.branerex.adapters.LegPlaceItemViewBinder
import com.branerex.data.Itinerary
import com.branerex.data.Leg
import com.branerex.data.Place
import com.branerex.data.Stop
import com.branerex.databinding.FragmentItineraryDetailsBinding
import com.branerex.traits.HasGoogleMap
import com.branerex.utils.LocaleManager
import com.branerex.utils.alongDistanceApart
import com.branerex.utils.dip
import com.branerex.utils.midPoint
import com.branerex.utils.toLatLngBounds
import com.branerex.viewmodels.ItineraryDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import com.drakeet.multitype.MultiTypeAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlin.math.roundToInt

class ItineraryDetailFragment : Fragment(), CoroutineScope, HasGoogleMap {
    /**
     * Cancelled in onDestroy, so coroutines launched in this scope on Dispatchers.Default end with
     * the fragment.
     */
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    private val viewModel: ItineraryDetailViewModel by viewModel()
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var mapView: MapView
    /**
     * Background top margin read at inflation; onSlide shrinks it in proportion as the sheet
     * opens.
     */
    private var backgroundOriginalMargin = 0
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    override var googleMap: GoogleMap? = null
    private lateinit var itinerary: Itinerary
    /**
     * resetMarkers pairs each polyline with itinerary.legs at the same index, so both must stay in
     * the same order.
     */
    private var polyline: List<Polyline> = ArrayList()
    /**
     * Headsign markers, rebuilt by resetMarkers whenever the zoom level changes.
     */
    private val markers: MutableList<Marker> = ArrayList()
    private val stopMarkers: MutableList<Marker> = ArrayList()
    /**
     * Zoom level at which the markers were last built.
     */
    private var markersZoom: Float = 0.0f
    /**
     * The !! throws if the fragment is not attached to a context.
     */
    override val theContext: Context get() = context!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentItineraryDetailsBinding>(inflater, R.layout.fragment_itinerary_details, container, false)
        binding.backgroundView.also {
            // Falls back to 0 when the layout params carry no margins, and then sliding has no
            // effect.
            backgroundOriginalMargin = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0
        }
        // A required argument: a missing "itinerary" fails this non-null cast.
        itinerary = arguments?.get("itinerary") as Itinerary
        val origin = arguments?.get("origin") as? Place
        val destination = arguments?.get("destination") as? Place
        adapter = MultiTypeAdapter()
        adapter.register(Leg::class.java, LegItemViewBinder().apply {
            onDidTap = {
            }
        })
        adapter.register(Place::class.java, LegPlaceItemViewBinder())

        // Without both endpoints, setItems is not called here.
        if (origin != null && destination != null) {
            // Order is origin, then the legs, then destination, matching the Place and Leg binders
            // registered above.
            val data = ArrayList<Any>().apply {
                add(origin)
                addAll(itinerary.legs)
                add(destination)
            }
            viewModel.setItems(data)
        }
        // Each emission replaces the adapter items and redraws the stop markers.
        viewModel.items.observe(viewLifecycleOwner, Observer {
            submitList(it)
        })
        mapView = binding.mapView
        createMapView(mapView, savedInstanceState)
        mapView.getMapAsync(this::onMapReady)




        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // Once expanded, the peek becomes 20% of the sheet height, for example
                        // 1000 px gives 200 px. The value goes through the view model and comes
                        // back to the sheet through the observer below.
                        viewModel.updatePeekHeight((bottomSheet.height * 0.2).roundToInt())
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    binding.backgroundView.also {
                        it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams)
                            .apply {
                                // Collapsed (offset 0) keeps the full margin and expanded (offset
                                // 1) removes it; for example, margin 40 at offset 0.5 gives 20.
                                topMargin = ((1 - slideOffset) * backgroundOriginalMargin).toInt()
                            }
                    }
                }

            })
        }
        viewModel.bottomSheetPeekRatio.observe(viewLifecycleOwner, Observer {
            bottomSheetBehavior.peekHeight = it
        })
        // Initial peek of 300 dp, converted to pixels.
        viewModel.updatePeekHeight(dip(300).roundToInt())


        binding.lifecycleOwner = this
        binding.legList.adapter = adapter

        return binding.root
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // Bottom padding equals the peek height at the time the map is ready, so centred map
        // content sits above the collapsed sheet.
        googleMap.setPadding(0, 0, 0, bottomSheetBehavior.peekHeight)
    }

    override fun onMapLoaded() {
        googleMap?.let {
            polyline = itinerary.toListOfPolyLineOption().map { polylineOption ->
                it.addPolyline(polylineOption)
            }.toMutableList()

            // A camera saved in onDestroyView is restored directly; otherwise the camera animates
            // to fit all polylines with 100 px padding.
            viewModel.mapCameraPosition?.let { cameraPosition ->
                it.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            } ?: run {
                it.animateCamera(CameraUpdateFactory.newLatLngBounds(polyline.toLatLngBounds(), 100))
            }
            // Needed here because submitList may have run before a map existed, when
            // addStopMarkers did nothing.
            addStopMarkers()
        }

    }

    override fun onCameraIdle() {
        super.onCameraIdle()
        resetMarkers()
    }

    private fun resetMarkers() {
        googleMap?.also {
            val zoom = it.cameraPosition.zoom
            val latitude = it.cameraPosition.target.latitude
            // Panning at the same zoom keeps the existing markers; they are rebuilt only on a zoom
            // change or when none exist.
            if (markersZoom != zoom || markers.isEmpty()) {
                markers.forEach { marker -> marker.remove() }
                markers.clear()
                markersZoom = zoom
                // ground resolution (meters per pixel) at this latitude and zoom level
                val metersPerPx = 156543.03392 * Math.cos(latitude * Math.PI / 180) / 2.0.pow(zoom.toDouble())
                // Half an inch of screen, in metres. For example, densityDpi 480 gives 240 px, and
                // at zoom 15 on the equator metersPerPx is about 4.78, so markers are about 1147 m
                // apart. densityDpi / 2 uses integer division.
                val distanceApart = resources.displayMetrics.densityDpi / 2 * metersPerPx
                polyline.forEachIndexed { index, polyline ->
                    val leg = itinerary.legs[index]
                    // Walking legs get no headsign markers.
                    if (!leg.isWalk) {
                        val icon = BitmapDescriptorFactory.fromBitmap(leg.getHeadSignBitmap())
                        val points = polyline.alongDistanceApart(distanceApart)
                        if (points.isNotEmpty()) {
                            markers.addAll(points.map { point -> it.addMarker(MarkerOptions().position(point).icon(icon).alpha(.8f)) })
                        } else {
                            // When no spaced points come back, a single marker is placed at the
                            // polyline's midpoint.
                            polyline.midPoint()?.let { midPoint ->
                                markers.add(it.addMarker(MarkerOptions().position(midPoint).icon(icon).alpha(.8f)))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun submitList(stops: List<Any>?) {
        // A null list clears the adapter.
        adapter.items = stops ?: emptyList()
        adapter.notifyDataSetChanged()
        addStopMarkers()
    }

    private fun addStopMarkers() {
        // Does nothing without both a map and an attached context, leaving any earlier stop
        // markers in place.
        googleMap?.also { googleMap ->
            context?.also {
                val imageZIndex = 100.0f
                val data = adapter.items

                // Earlier stop markers are removed first, so repeated calls do not stack
                // duplicates.
                stopMarkers.forEach { marker -> marker.remove() }
                stopMarkers.clear()
                val isEnglish = LocaleManager.isEnglish(it.resources)
                data.forEach { leg ->
                    if (leg is Leg) {
                        // Legs with null stops are skipped. Each other leg gets one bitmap in its
                        // own colour, shared by all its stops.
                        leg.stops?.let { stops ->
                            val stopImage = BitmapDescriptorFactory.fromBitmap(Stop.makeMarkerBitmap(dip(5), dip(2), leg.legColor))
                            stopMarkers.addAll(stops.map { stop ->
                                val stopMarker = stop.asMarkerOptions(isEnglish)
                                        .icon(stopImage)
                                        .zIndex(imageZIndex)
                                googleMap.addMarker(stopMarker)
                            })
                        }

                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveMapView(mapView, outState)
    }


    override fun onDestroyView() {
        // Saved so that the next onMapLoaded restores this view instead of refitting the route.
        viewModel.mapCameraPosition = googleMap?.cameraPosition
        // The markers went with the old map; a new view's map gets its own.
        markers.clear()
        super.onDestroyView()
    }
    /**
     * MapView needs the host's lifecycle callbacks forwarded to it, which this method and the
     * overrides below do.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        job.cancel()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    companion object {
        const val BUS_MARKER_ZINDEX = 100.0f
    }

}
