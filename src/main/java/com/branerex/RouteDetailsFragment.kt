/*
 * Shows one route on a map, with its polyline and stop markers, and a bottom sheet listing the
 * route's stops. The route comes from the "route" argument. The view model fetches that route's
 * stops, and its stops LiveData feeds both the list adapter and the map markers. Selecting a stop,
 * from the list or the map, goes to the view model, whose routesForSelectedStop drives the route
 * buttons. Picking a different route opens another instance of this screen. The MapView is created
 * in onCreateView and every lifecycle callback is forwarded to it, so onCreateView must run before
 * those callbacks.
 */
package com.branerex

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.branerex.adapters.StopsAdapter
import com.branerex.components.layouts.MultiRowsHorizontalLinearLayout
import com.branerex.data.Route
import com.branerex.data.Stop
import com.branerex.databinding.FragmentRouteDetailsBinding
import com.branerex.traits.AdjustsBottomSheetHeightAdaptively
import com.branerex.traits.HasRouteRevealingStopMarkers
import com.branerex.utils.Analytics
import com.branerex.utils.dip
import com.branerex.utils.toLatLngBounds
import com.branerex.utils.trace
import com.branerex.viewmodels.RouteDetailsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class RouteDetailsFragment : StopMarkersMapBaseFragment(11.0F),
  AdjustsBottomSheetHeightAdaptively, HasRouteRevealingStopMarkers {

  private lateinit var route: Route
  private val viewModel: RouteDetailsViewModel by viewModel()
  private lateinit var binding: FragmentRouteDetailsBinding
  override lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

  override val bottomSheet: ViewGroup
    get() = binding.bottomSheet

  /**
   * Caps the sheet at 300 dp, converted to pixels by dip.
   */
  override val maxBottomSheetHeight: Int
    get() = dip(300).toInt()

  override val buttonContainer: MultiRowsHorizontalLinearLayout
    get() = binding.buttonContainer

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Throws if the argument is missing, because the cast is to a non-null Route.
    route = arguments?.get("route") as Route
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_route_details, container, false)
    bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
    mapView = binding.mapView
    // The map must be created before getMapAsync; onMapReady runs later, once the map is
    // available.
    createMapView(mapView, savedInstanceState)
    mapView.getMapAsync { onMapReady(it) }
    zoomNoticeTextView = binding.zoomNoticeTextView
    val stopsAdapter = StopsAdapter().apply {
      route = this@RouteDetailsFragment.route
      onDidTap = {
        onStopItemClick(it)
      }
    }
    // Each new stop list both replaces the list contents and rebuilds the markers from
    // viewModel.stops.
    viewModel.stops.observe(viewLifecycleOwner, Observer {
      stopsAdapter.submitList(it)
      refreshStopMarkers()
    })
    viewModel.fetchForRoute(route)
    viewModel.routesForSelectedStop.observe(viewLifecycleOwner) { routes ->
      updateRouteButtons(routes)
    }
    binding.run {
      lifecycleOwner = this@RouteDetailsFragment
      stopList.adapter = stopsAdapter
      titleTextView.text = route.name
      titleTextView.setTextColor(Color.WHITE)
      titleTextView.setBackgroundColor(route.routeColor)
      // Launched in the fragment's own scope on the main dispatcher, so it runs after onCreateView
      // has returned and the view exists. If the view is still null, the sheet is left unchanged.
      launch(Dispatchers.Main) {
        view?.let { updateBottomSheetByHeight(it.height) }
      }
    }
    return binding.root
  }

  override fun onMapLoaded() {
    googleMap?.run {
      addPolyline(
        PolylineOptions()
          .addAll(route.latLngList)
          .width(dip(3))
          .color(route.routeColor)
          .startCap(RoundCap())
          .endCap(RoundCap())
          .jointType(JointType.ROUND)
      ).apply {
        // Fits the camera to the bounds of the drawn polyline, with 100 pixels of padding.
        moveCamera(CameraUpdateFactory.newLatLngBounds(toLatLngBounds(), 100))
      }
    }
  }

  override fun didClickRoute(route: Route) {
    // Tapping the route already shown does nothing, so no duplicate screen is pushed.
    if (route.id == this.route.id) return
    Analytics.logViewRoute(route)
    val bundle = Bundle()
    bundle.putParcelable("route", route)
    findNavController().navigate(R.id.action_to_route_details, bundle)
  }

  override fun getStopsInBounds(bounds: LatLngBounds, completion: (List<Stop>) -> Unit) {
    // Ignores the bounds and returns every stop of this route, or an empty list before the fetch
    // delivers.
    completion.invoke(viewModel.stops.value ?: emptyList())
  }

  /**
   * List taps select the stop first. Panning and the info window happen only when the map is
   * ready, the stop is non-null and it has a marker. The camera moves only if the stop lies
   * outside the visible region.
   */
  private fun onStopItemClick(stop: Stop?) {
    onStopClick(stop)
    val googleMap = this.googleMap ?: return
    stop ?: return
    val marker = stopMarkers[stop] ?: return
    if (!googleMap.projection.visibleRegion.latLngBounds.contains(stop.latLng)) {
      googleMap.animateCamera(CameraUpdateFactory.newLatLng(stop.latLng))
    }
    marker.showInfoWindow()
  }

  override fun onStopClick(stop: Stop?) {
    viewModel.didSelectStop(stop)
  }

  override fun iconForStop(stop: Stop): BitmapDescriptor? {
    // Every stop marker is drawn in the route's colour.
    return BitmapDescriptorFactory.fromBitmap(
      Stop.makeMarkerBitmap(dip(5), dip(2), route.routeColor)
    )
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    saveMapView(mapView, outState)
  }

  override fun onDestroyView() {
    trace("onDestroyView")
    // Kept in the view model so the camera position outlives this view.
    viewModel.mapCameraPosition = googleMap?.cameraPosition
    // The map view goes with this view; a recreated view has a new one.
    mapView.onDestroy()
    super.onDestroyView()
  }

  override fun onStart() {
    trace("onStart")
    super.onStart()
    mapView.onStart()
  }

  override fun onStop() {
    trace("onStop")
    super.onStop()
    mapView.onStop()
  }

  override fun onResume() {
    trace("onResume")
    super.onResume()
    mapView.onResume()
  }

  override fun onPause() {
    trace("onPause")
    super.onPause()
    mapView.onPause()
  }

  override fun onDestroy() {
    trace("onDestroy")
    super.onDestroy()
    // Cancels coroutines started from this fragment, such as the bottom-sheet height update.
    coroutineContext.cancel()
  }

  override fun onLowMemory() {
    trace("onLowMemory")
    super.onLowMemory()
    mapView.onLowMemory()
  }
}
