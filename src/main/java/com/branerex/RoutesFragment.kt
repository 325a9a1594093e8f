/*
 * Shows a map of stops together with a bottom sheet that lists routes. Tapping a row toggles that
 * route's selection in the view model, and every selected route is drawn as a polyline on the map.
 * The list is first filled from allRoutes with nothing marked, then re-marked each time
 * selectedRoutes emits; the map observers are registered only once the map has loaded. On view
 * destruction the camera position is stored in the view model and then restored on the next map
 * load. Each host lifecycle event is passed on to the map view, and a back press collapses an
 * expanded sheet before doing anything else.
 */
package com.branerex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.branerex.adapters.RoutesAdapter
import com.branerex.data.Route
import com.branerex.data.SelectableRoute
import com.branerex.data.Stop
import com.branerex.databinding.FragmentRoutesBinding
import com.branerex.traits.AdjustsBottomSheetHeightAdaptively
import com.branerex.traits.HasRouteRevealingStopMarkers
import com.branerex.utils.Analytics
import com.branerex.utils.dip
import com.branerex.utils.trace
import com.branerex.viewmodels.RoutesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoutesFragment : StopMarkersMapBaseFragment(13f),
    HandleBackButton,
    AdjustsBottomSheetHeightAdaptively,
    HasRouteRevealingStopMarkers {
    private lateinit var binding: FragmentRoutesBinding
    private val viewModel: RoutesViewModel by viewModel()

    override val bottomSheet get() = binding.bottomSheet

    override val maxBottomSheetHeight get() = dip(300).toInt()

    override lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

    /**
     * Polylines currently on the map for the selected routes; they are kept so they can be removed
     * before the next redraw.
     */
    private var polylines = listOf<Polyline>()

    override val buttonContainer get() = binding.buttonContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent("explore_routes")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_routes, container, false)
        binding.lifecycleOwner = this
        // This lateinit property must be set here, because onBackPressed reads its state.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // Both views are taken from the binding before createMapView receives the map view.
        zoomNoticeTextView = binding.zoomNoticeTextView
        mapView = binding.mapView
        createMapView(mapView, savedInstanceState)

        val adapter = RoutesAdapter()
        adapter.apply {
            onCellClickListener = {
                Analytics.logEvent("toggle_route")
                viewModel.toggleRoute(it.route)
            }
            onDetailClickListener = {
                Analytics.logEvent("detail_route")
                navigateToRouteDetailFragment(it.route)
            }
        }

        binding.routeList.apply {
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(this@RoutesFragment.context, (layoutManager as LinearLayoutManager).orientation))
        }

        // Each emission resets every row to unselected; marks come back only when selectedRoutes
        // next emits.
        viewModel.allRoutes.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it.map { SelectableRoute(it, false) })
        })

        // Rows are rebuilt from the adapter's current list, so only routes already shown can be
        // marked. For example, with selected {A} and rows [A, B], the result is [A marked, B
        // unmarked].
        viewModel.selectedRoutes.observe(viewLifecycleOwner, Observer { selected ->
            val currentList = adapter.currentList
            adapter.submitList(currentList.map { SelectableRoute(it.route, it.route in selected) })
        })

        // Posted to the main dispatcher, this block runs after onCreateView has returned and view
        // is set; if view is still null, let skips it.
        launch(Dispatchers.Main) {
            view?.let { updateBottomSheetByHeight(it.height) }
        }

        return binding.root
    }

    override fun onMapLoaded() {
        // If no map is available, nothing is restored or observed.
        googleMap?.let { googleMap ->
            if (viewModel.mapCameraPosition != null) {
                // The camera position is present only if onDestroyView saved one from an earlier
                // view.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(viewModel.mapCameraPosition))
            }

            // Every emission removes all old polylines and draws one per selected route, so
            // deselected routes disappear from the map.
            viewModel.selectedRoutes.observe(viewLifecycleOwner, Observer {
                polylines.forEach { it.remove() }
                polylines = it.map { route ->
                    googleMap.addPolyline(PolylineOptions()
                        .addAll(route.latLngList)
                        .width(dip(3))
                        .color(route.routeColor)
                        .startCap(RoundCap())
                        .endCap(RoundCap())
                        .jointType(JointType.ROUND))
                }
            })

            // Route buttons follow the stop chosen through onStopClick and didSelectStop.
            viewModel.routesForSelectedStop.observe(viewLifecycleOwner, Observer {
                updateRouteButtons(it)
            })
        }
    }

    override fun getStopsInBounds(bounds: LatLngBounds, completion: (List<Stop>) -> Unit) {
        // The view model runs the lookup and calls completion with the stops it finds.
        viewModel.stopsInBounds(bounds, completion)
    }

    override fun onStopClick(stop: Stop?) {
        viewModel.didSelectStop(stop)
    }

    override fun didClickRoute(route: Route) {
        navigateToRouteDetailFragment(route)
    }

    private fun navigateToRouteDetailFragment(route: Route) {
        Analytics.logViewRoute(route)
        val bundle = Bundle()
        // The route is passed as a Parcelable under the key "route".
        bundle.putParcelable("route", route)
        findNavController().navigate(R.id.action_to_route_details, bundle)
    }

    override fun onBackPressed(): Boolean {
        // Only an expanded sheet is collapsed, and that case yields false. Every other state,
        // including dragging or settling, yields true.
        return when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                false
            }
            else -> true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Map view state is saved after the fragment's own state.
        saveMapView(mapView, outState)
    }

    override fun onDestroyView() {
        trace("onDestroyView")
        // The camera is saved here so that onMapLoaded can restore it when the view is recreated.
        viewModel.mapCameraPosition = googleMap?.cameraPosition
        // The map view goes with this view; a recreated view has a new one.
        mapView.onDestroy()
        super.onDestroyView()
    }

    /**
     * MapView needs each host lifecycle event forwarded to it, which is why every callback below
     * calls the matching mapView method; its onDestroy is called in onDestroyView above.
     */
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

    /**
     * This only traces, because the map view was already destroyed in onDestroyView, which runs
     * before onDestroy.
     */
    override fun onDestroy() {
        trace("onDestroy")
        super.onDestroy()
    }

    override fun onLowMemory() {
        trace("onLowMemory")
        super.onLowMemory()
        mapView.onLowMemory()
    }
}
