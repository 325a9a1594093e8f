/*
 * Tests the itinerary detail screen under Robolectric. The first test sets an origin and a
 * destination on PlannerViewModel, taps the one itinerary row the planner lists, and checks the
 * ItineraryDetailFragment. It checks the leg list items and row views, the map's polylines, its
 * stop markers and single head-sign marker, and that the markers come back after the view is
 * recreated. The second test gives ItineraryDetailViewModel, taken from Koin, hand-made legs built
 * by leg to check how stop indexes crop a route's stops.
 */
package com.branerex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.branerex.components.LegDetailView
import com.branerex.components.LegPlaceView
import com.branerex.data.Leg
import com.branerex.data.LegGeometry
import com.branerex.data.OtpPlace
import com.branerex.data.Place
import com.branerex.types.ResultAsyncState
import com.branerex.viewmodels.ItineraryDetailViewModel
import com.branerex.viewmodels.PlannerViewModel
import com.drakeet.multitype.MultiTypeAdapter
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ItineraryDetailTest : AppTest() {
    @Test
    fun tappingAnItineraryShowsItsLegsStopsAndLines() {
        val activity = startAtHome()
        val planner = activity.getViewModel<PlannerViewModel>()
        val origin = Place("o", 16.780000, 96.163000, "Origin")
        val destination = Place("d", 16.799000, 96.172000, "Destination")
        planner.updateOrigin(origin)
        planner.updateDestination(destination)
        val home = currentFragment(activity) as HomeFragment
        val rows = (home.childFragmentManager.findFragmentById(R.id.planner_container) as PlannerFragment).itinerariesList
        // This origin and destination pair is expected to plan to exactly one itinerary row.
        waitUntil { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        // The planner navigates after a 200 ms delay: the main looper's clock is moved on while waiting.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); currentFragment(activity) is ItineraryDetailFragment }

        val detail = currentFragment(activity) as ItineraryDetailFragment
        // The expected legs come from the planner's successful result, not from hard-coded values.
        val legs = (planner.getPlanResult().value as ResultAsyncState.Success).data.itineraries[0].legs
        val list = detail.view!!.findViewById<RecyclerView>(R.id.leg_list)
        // Five markers means the four stops of the bus leg plus one head sign. At least three rows
        // must be laid out for the row views checked below.
        waitUntil { list.childCount >= 3 && detail.googleMap?.markers?.size == 5 }
        val items = (list.adapter as MultiTypeAdapter).items
        // Items are the origin, each leg, then the destination, so items[2] is legs[1], the bus
        // leg.
        assertEquals(listOf(origin) + legs + destination, items)
        val stops = (items[2] as Leg).stops!!
        assertEquals(listOf(9, 10, 11, 12), stops.map { it.id })
        // Each row is a ViewGroup that holds the item's own view as child 0.
        val views = (0 until 3).map { (list.getChildAt(it) as ViewGroup).getChildAt(0) }
        assertEquals(origin, (views[0] as LegPlaceView).place)
        assertEquals(legs[1], (views[2] as LegDetailView).leg)
        // Drawing into a bitmap of the list's size runs each row's drawing code.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
        // A wrapped context, as a view with its own theme gets, makes the view too.
        LegDetailView(ContextThemeWrapper(activity, R.style.AppTheme)).leg = legs[1]

        val map = detail.googleMap!!
        assertEquals(legs.map { it.legColor }, map.polylines.map { it.color })
        assertEquals(legs.map { it.legGeometry.polyline }, map.polylines.map { it.points })
        val bounds = map.projection.visibleRegion.latLngBounds
        // The camera must frame every point of every leg's line.
        assertTrue(map.polylines.all { line -> line.points.all { bounds.contains(it) } })
        // Stop markers are told apart by z-index 100; whatever is left is the head sign.
        val (stopMarkers, headSigns) = map.markers.partition { it.zIndex == 100f }
        assertEquals(stops.map { it.nameEN }, stopMarkers.map { it.title })
        // Too short for markers spaced at this zoom: one head sign halfway along the bus line.
        val bus = legs[1].legGeometry.polyline
        val mid = headSigns.single().position
        // The head sign's distance along the line is the length up to the segment it lies on
        // (found within 1 m), plus the distance from that segment's start. It must be half the
        // line's length within 1 m; for example, a 2,000 m line needs 999 to 1,001 m.
        val i = PolyUtil.locationIndexOnPath(mid, bus, true, 1.0)
        val along = SphericalUtil.computeLength(bus.subList(0, i + 1)) + SphericalUtil.computeDistanceBetween(bus[i], mid)
        assertEquals(SphericalUtil.computeLength(bus) / 2, along, 1.0)

        // The view made again, as on coming back to it, draws its head sign on the new map too.
        detail.parentFragmentManager.beginTransaction().detach(detail).commitNow()
        detail.parentFragmentManager.beginTransaction().attach(detail).commitNow()
        // The recreated view holds a new map instance, which must again carry all five markers.
        waitUntil { detail.googleMap !== map && detail.googleMap?.markers?.size == 5 }
    }

    /**
     * Only the route and the stop indexes matter here, so the geometry is empty and the times and
     * distances are zero.
     */
    private fun leg(route: String?, from: Int?, to: Int?) = Leg("BUS", OtpPlace("a", stopIndex = from),
        OtpPlace("b", stopIndex = to), routeId = route, duration = 0f, distance = 0f, transitLeg = true,
        legGeometry = LegGeometry("", 0))

    @Test
    fun aLegsStopsAreCroppedByItsIndexesAndAMissingIndexGivesNone() {
        startAtHome()
        val viewModel: ItineraryDetailViewModel = get()
        val legs = listOf(leg("R36-1", 2, 4), leg("R36-1", null, 4), leg("R36-1", 2, null))
        viewModel.setItems(legs)
        waitUntil { viewModel.items.value != null }
        // Indexes 2 to 4 on R36-1 give stop ids 3, 4 and 5, so both ends are included. A null
        // index at either end gives an empty list.
        assertEquals(listOf(listOf(3, 4, 5), listOf(), listOf()), legs.map { leg -> leg.stops!!.map { it.id } })
    }
}
