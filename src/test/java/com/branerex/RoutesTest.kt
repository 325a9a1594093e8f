/*
 * Covers route browsing: the Routes list and its map lines, the map's starting camera, and stop
 * markers with buttons for their routes. It also checks the route details screen with its stops,
 * markers and camera moves, and how back acts with the bottom sheet. UI tests start at Home, reach
 * Routes through its toolbar, and wait on view holders and map state because both fill in
 * asynchronously. The last two tests check the sort and toggle rules in RoutesViewModel and the
 * Room joins between routes and stops, using a fake repository and an in-memory database.
 */
package com.branerex

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.branerex.adapters.StopsAdapter
import com.branerex.components.StopView
import com.branerex.data.Route
import com.branerex.data.RouteRepository
import com.branerex.data.RouteRepositoryImpl
import com.branerex.data.RouteStopJoin
import com.branerex.data.Stop
import com.branerex.data.StopRepositoryImpl
import com.branerex.data.TransitDatabase
import com.branerex.databinding.ListItemRouteBinding
import com.branerex.viewmodels.RoutesViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class RoutesTest : AppTest() {
    /**
     * Coordinates of the Sule stop, used as a marker position and as an exact camera target.
     */
    private val sule = LatLng(16.7747, 96.1588)

    /** Opens Routes by Home's toolbar action, as a user does. */
    private fun openRoutes(): RoutesFragment {
        val activity = startAtHome()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The action exists only once Home's menu is built; performIdentifierAction then runs it
        // as a tap would.
        waitUntil { toolbar.menu.findItem(R.id.action_explore_routes) != null }
        toolbar.menu.performIdentifierAction(R.id.action_explore_routes, 0)
        waitUntil { currentFragment(activity) is RoutesFragment }
        return currentFragment(activity) as RoutesFragment
    }

    /**
     * Valid only while the fragment has a view.
     */
    private val RoutesFragment.rows get() = view!!.findViewById<RecyclerView>(R.id.route_list)

    /**
     * Null until the RecyclerView has laid out a holder for that position.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)?.itemView

    /**
     * These are the route buttons shown for a chosen stop. Routes and route details both pass here
     * as StopMarkersMapBaseFragment, so one helper serves both, and every child is cast to Button.
     */
    private fun buttons(fragment: StopMarkersMapBaseFragment) =
        fragment.view!!.findViewById<ViewGroup>(R.id.button_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) as Button } }

    /** Opens the details of the route at this row by its detail button. */
    private fun openDetails(routes: RoutesFragment, position: Int): RouteDetailsFragment {
        waitUntil { routes.rows.row(position) != null }
        routes.rows.row(position)!!.findViewById<View>(R.id.detail_button).performClick()
        val activity = routes.requireActivity() as MainActivity
        waitUntil { currentFragment(activity) is RouteDetailsFragment }
        return currentFragment(activity) as RouteDetailsFragment
    }

    /**
     * The route a fragment shows is its route argument.
     */
    private fun routeOf(fragment: Fragment) = fragment.arguments!!.get("route") as Route

    @Test
    fun exploreRoutesListsRoutesByNumberAndTogglesTheirLines() {
        val routes = openRoutes()
        val list = routes.rows
        waitUntil { (0..2).all { list.row(it) != null } }
        // Rows follow route number; row 1 reads 36 although its route id, as the polyline check
        // shows, is 36-1.
        assertEquals(listOf("21", "36", "43"), (0..2).map { list.row(it)!!.findViewById<TextView>(R.id.id_text).text.toString() })
        // Null while row 1 is not laid out; otherwise, whether its selection view is visible.
        val marked = { list.row(1)?.let { DataBindingUtil.getBinding<ListItemRouteBinding>(it)!!.selectionView.visibility == View.VISIBLE } }
        val map = routes.googleMap!!

        // The first tap draws one polyline and marks the row; the second tap below removes both.
        list.row(1)!!.performClick()
        waitUntil { map.polylines.size == 1 && marked() == true }
        // Fetched off the main thread and matched by id, so the drawn line can be compared with
        // the stored colour and points.
        val route = offMain { get<RouteRepository>().all }.first { it.id == "36-1" }
        assertEquals(route.routeColor, map.polylines[0].color)
        assertEquals(route.latLngList, map.polylines[0].points)

        list.row(1)!!.performClick()
        waitUntil { map.polylines.isEmpty() && marked() == false }

        // Row 2's detail button opens route 43-2.
        assertEquals("43-2", routeOf(openDetails(routes, 2)).id)
    }

    @Test
    fun routesMapOpensAtTheNewestFix() {
        // Permission is granted before start and the fix is set before Routes opens, so the camera
        // must center exactly on this newest fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = startAtHome()
        val here = LatLng(16.7993, 96.1712)
        shadowOf(activity.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = here.latitude; longitude = here.longitude })
        selectMenuItem(activity, R.id.action_explore_routes)
        waitUntil { (currentFragment(activity) as? RoutesFragment)?.googleMap != null }
        assertEquals(here, (currentFragment(activity) as RoutesFragment).googleMap!!.cameraPosition.target)
    }

    @Test
    fun stopMarkerShowsItsRoutesAndAButtonOpensThatRoute() {
        val routes = openRoutes()
        val activity = routes.requireActivity() as MainActivity
        val map = routes.googleMap!!
        // Zoom 14 around Sule brings its marker into view; the test waits for a marker at exactly
        // that position.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(sule, 14f))
        waitUntil { map.markers.any { it.position == sule } }

        // A down and an up at the marker's screen pixel, with the same time, act as a tap on the
        // map.
        val point = map.projection.toScreenLocation(sule)
        val mapView = routes.view!!.findViewById<MapView>(R.id.map_view)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y.toFloat(), 0))
        }
        waitUntil { buttons(routes).size == 2 }
        // There is one button per route serving the stop; labels are compared as a set, so order
        // does not matter.
        assertEquals(setOf("21", "36\n1"), buttons(routes).map { it.text.toString() }.toSet())

        buttons(routes).first { it.text.toString() == "21" }.performClick()
        waitUntil { currentFragment(activity) is RouteDetailsFragment }
        assertEquals("21", routeOf(currentFragment(activity)).id)

        // Back from the opened details returns to Routes.
        activity.onBackPressed()
        waitUntil { currentFragment(activity) is RoutesFragment }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun routeDetailsShowStopsInOrderAndTheRouteOfAChosenStop() {
        val details = openDetails(openRoutes(), 1)
        val activity = details.requireActivity() as MainActivity
        val route = routeOf(details)
        val view = details.view!!
        // The title's background is a plain ColorDrawable in the route colour.
        assertEquals(route.routeColor, (view.findViewById<TextView>(R.id.title_text_view).background as ColorDrawable).color)

        val list = view.findViewById<RecyclerView>(R.id.stop_list)
        waitUntil { list.row(0) != null && list.row(1) != null }
        // Details were opened from row 1; its stops, by id, are 1 to 8 in route order.
        assertEquals((1..8).toList(), (list.adapter as StopsAdapter).currentList.map { it.id })
        assertEquals(route.routeColor, ((list.row(0) as ViewGroup).getChildAt(0) as StopView).routeColor)

        val map = details.googleMap!!
        waitUntil { map.markers.size == 8 }
        // The single line is the route itself, and the camera must frame all of its points.
        assertEquals(route.latLngList, map.polylines.single().points)
        val visible = map.projection.visibleRegion.latLngBounds
        assertTrue(route.latLngList.all { visible.contains(it) })
        val target = map.cameraPosition.target
        // The camera centers on the middle of the route's extremes: latitude (16.7747 + 16.82) / 2
        // = 16.79735 and longitude (96.1303 + 96.1588) / 2 = 96.14455, each within 1e-4.
        assertEquals((16.7747 + 16.82) / 2, target.latitude, 1e-4)
        assertEquals((96.1303 + 96.1588) / 2, target.longitude, 1e-4)
        map.markers.forEach { marker ->
            val icon = marker.icon!!.bitmap
            // Pixel index i maps to x = i % width and y = i / width, so a 10-pixel-wide icon reads
            // index 23 at (3, 2); every marker needs at least one pixel exactly in the route
            // colour.
            assertTrue((0 until icon.width * icon.height).any { icon.getPixel(it % icon.width, it / icon.width) == route.routeColor })
        }

        // Off screen: the map pans to the stop; still visible: the camera stays.
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(16.9, 96.3)))
        list.row(0)!!.performClick()
        waitUntil { buttons(details).size == 2 }
        assertEquals(sule, map.cameraPosition.target)
        // The tapped stop's marker is the only one with its info window open.
        assertEquals(sule, map.markers.single { it.isInfoWindowShown }.position)
        list.row(1)!!.performClick()
        // The second stop gets one button, for the one route serving it.
        waitUntil { buttons(details).size == 1 }
        assertEquals(sule, map.cameraPosition.target)

        list.row(0)!!.performClick()
        waitUntil { buttons(details).size == 2 }
        // The button for the route already shown keeps the same details screen, with Routes still
        // behind it.
        buttons(details).first { it.text.toString() == "36\n1" }.performClick()
        waitUntil { true }
        assertSame(details, currentFragment(activity))
        assertEquals(R.id.routes, navController(activity).previousBackStackEntry!!.destination.id)
        // Another route's button opens that route's own details.
        buttons(details).first { it.text.toString() == "21" }.performClick()
        waitUntil { currentFragment(activity) !== details }
        assertEquals("21", routeOf(currentFragment(activity)).id)
    }

    @Test
    fun backCollapsesTheExpandedRoutesSheetFirst() {
        val routes = openRoutes()
        val activity = routes.requireActivity() as MainActivity
        val sheet = BottomSheetBehavior.from(routes.view!!.findViewById<View>(R.id.bottom_sheet))
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        // The first back only collapses the sheet and leaves Routes showing; the second back goes
        // to Home.
        activity.onBackPressed()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertSame(routes, currentFragment(activity))
        activity.onBackPressed()
        waitUntil { currentFragment(activity) is HomeFragment }
    }

    /**
     * Builds a Route with the given id and fixed values for the other fields.
     */
    private fun route(id: String) = Route(id, "r$id", "E53935", "YRTA", "{}")

    @Test
    fun routesSortByNumberUnnumberedLastAndToggle() {
        val repository = object : RouteRepository {
            // Mixed ids: numbered ones with and without a suffix, and unnumbered ones.
            override val all = listOf("X", "10", "9-1", "ABC", "2").map(::route)
            override fun insertAll(routes: List<Route>) {}
            override fun getRoutesForStop(id: Int) = emptyList<Route>()
        }
        val viewModel = RoutesViewModel(get(), repository)
        waitUntil { viewModel.allRoutes.value != null }
        // Numbers compare as numbers, so 2 and 9-1 come before 10, although "10" sorts before "2"
        // as text. Unnumbered ids go last in their given order, so X comes before ABC rather than
        // alphabetically.
        assertEquals(listOf("2", "9-1", "10", "X", "ABC"), viewModel.allRoutes.value!!.map { it.id })

        // a and b are the first two in repository order, X and 10, not in sorted order.
        val (a, b) = repository.all
        viewModel.toggleRoute(a)
        viewModel.toggleRoute(b)
        // Selections keep the order of toggling, and toggling a selected route removes it.
        assertEquals(listOf(a, b), viewModel.selectedRoutes.value)
        viewModel.toggleRoute(a)
        assertEquals(listOf(b), viewModel.selectedRoutes.value)
    }

    @Test
    fun stopsOfARouteInSequenceAndRoutesOfAStop() {
        // An in-memory database that allows main-thread queries, because the test calls the DAOs
        // directly.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TransitDatabase::class.java)
            .allowMainThreadQueries().build()
        // Four stops, all at the same point; stop 4 joins no route.
        db.stopDao().insertAll((1..4).map { Stop(it, "s$it", "s$it", "", "", "", "", 16.8, 96.1) })
        db.routeDao().insertAll(listOf(route("A"), route("B")))
        // Inserted out of sequence: the order comes from the sequence alone.
        db.routeStopJoinDao().insertAll(listOf(RouteStopJoin("A", 3, 0), RouteStopJoin("A", 1, 2), RouteStopJoin("A", 2, 1), RouteStopJoin("B", 2, 0)))
        val stops = StopRepositoryImpl(db.stopDao(), db.routeStopJoinDao())
        val routes = RouteRepositoryImpl(db.routeDao(), db.routeStopJoinDao())

        // The join sequences are 0 for stop 3, 1 for stop 2 and 2 for stop 1, which gives 3, 2, 1.
        assertEquals(listOf(3, 2, 1), stops.getStopsForRoute("A").map { it.id })
        // Stop 2 lies on both routes, stop 3 only on A, and stop 4 on none, which gives an empty
        // list rather than null.
        assertEquals(setOf("A", "B"), routes.getRoutesForStop(2).map { it.id }.toSet())
        assertEquals(listOf("A"), routes.getRoutesForStop(3).map { it.id })
        assertEquals(emptyList<Route>(), routes.getRoutesForStop(4))
        db.close()
    }
}
