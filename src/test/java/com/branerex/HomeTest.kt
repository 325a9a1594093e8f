/*
 * Tests the home screen under Robolectric. Each test starts from startAtHome and drives the map,
 * the stop marker buttons, the first-visit spotlight and back handling through real views. Every
 * step follows the same pattern: act, then idle the main looper or waitUntil a condition holds
 * before asserting. homeMap waits until HomeFragment exposes its GoogleMap. tapStop moves the
 * camera onto a stop, waits for its marker, converts the marker's position to screen pixels and
 * taps there through tap, which sends a down and an up to the MapView.
 */
package com.branerex

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.takusemba.spotlight.SpotlightView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    private fun homeMap(activity: MainActivity): GoogleMap {
        val home = currentFragment(activity) as HomeFragment
        waitUntil { home.googleMap != null }
        return home.googleMap!!
    }

    /** A tap (down and up) on the map view at x, y. */
    private fun tap(activity: MainActivity, x: Int, y: Int) {
        val mapView = activity.findViewById<MapView>(R.id.map_view)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Both events use time 0 and meta state 0; only the action and the coordinates matter
            // for the tap.
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x.toFloat(), y.toFloat(), 0))
        }
    }

    /** Pans to the stop, zoomed in, and taps its marker. */
    private fun tapStop(activity: MainActivity, name: String, at: LatLng) {
        val map = homeMap(activity)
        // Zoom 15 is closer than 14, where the first test sees markers, so the stop's marker can
        // appear.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 15f))
        waitUntil { map.markers.any { it.title == name } }
        // The current projection turns the marker's LatLng into view pixels, so the tap lands on
        // it whatever the view size.
        val point = map.projection.toScreenLocation(map.markers.first { it.title == name }.position)
        tap(activity, point.x, point.y)
        idle()
    }

    /**
     * Runs the tasks already queued on the main looper; it does not advance the clock for delayed
     * ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun spotlights(activity: MainActivity) =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<SpotlightView>().toList()

    @Test
    fun stopMarkersShowZoomedInAndTheNoticeZoomedOut() {
        val activity = startAtHome()
        val map = homeMap(activity)
        val notice = activity.findViewById<View>(R.id.zoom_notice_text_view)
        val stops = Gson().fromJson(activity.assets.open("stops.json").reader(), Array<JsonObject>::class.java)

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(16.785, 96.16), 14f))
        val bounds = map.projection.visibleRegion.latLngBounds
        // The expected titles are the stops from stops.json whose coordinates fall inside the
        // region visible at zoom 14.
        val inBounds = stops.filter { bounds.contains(LatLng(it["lat"].asDouble, it["lng"].asDouble)) }.map { it["name_en"].asString }
        waitUntil { map.markers.isNotEmpty() }
        // Checks the setup itself: at least 2 stops are in view but not all of them. Only then
        // does the next assertion prove that markers are limited to the visible region.
        assertTrue(inBounds.size in 2 until stops.size)
        assertEquals(inBounds.sorted(), map.markers.map { it.title }.sorted())
        assertEquals(View.GONE, notice.visibility)

        // Zooming out to 13 at the same centre must remove every marker and show the zoom notice
        // instead.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 13f))
        waitUntil { map.markers.isEmpty() }
        assertEquals(View.VISIBLE, notice.visibility)
    }

    @Test
    fun stopMarkerButtonsFillTheEndsAndMapTapHidesThem() {
        val activity = startAtHome()
        val buttons = activity.findViewById<View>(R.id.button_container)
        val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet))
        tapStop(activity, "Sule Pagoda", LatLng(16.7747, 96.1588))
        assertEquals(View.VISIBLE, buttons.visibility)
        activity.findViewById<View>(R.id.make_origin_buton).performClick()
        idle()
        assertEquals("Sule Pagoda", activity.findViewById<EditText>(R.id.origin_text_view).text.toString())
        // Choosing an origin leaves the sheet collapsed, while choosing a destination below
        // expands it.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)

        // A tap away from the markers clears the selection.
        tap(activity, 5, 5)
        // Hiding is awaited rather than asserted at once, because it can follow queued work.
        waitUntil { buttons.visibility == View.GONE }

        tapStop(activity, "Natmauk Junction", LatLng(16.7993, 96.1712))
        activity.findViewById<View>(R.id.make_destination_button).performClick()
        idle()
        assertEquals("Natmauk Junction", activity.findViewById<EditText>(R.id.destination_text_view).text.toString())
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
    }

    @Test
    fun spotlightShowsOnTheFirstHomeOnly() {
        val activity = startAtHome()
        // The spotlight has two steps. Each ACTION_UP advances it, and after the second one it is
        // removed from the decor view.
        waitUntil { spotlights(activity).isNotEmpty() }
        val spotlight = spotlights(activity).single()
        assertEquals(activity.getString(R.string.spotlight_title_view_routes), spotlight.contentDescription)
        spotlight.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(activity.getString(R.string.spotlight_title_change_language), spotlight.contentDescription)
        spotlight.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(spotlights(activity).isEmpty())

        // A second start counts as a later visit. Waiting for the map and the
        // action_explore_routes view first gives a spotlight the chance to appear before asserting
        // that none did.
        val again = startAtHome()
        homeMap(again)
        waitUntil { again.findViewById<View>(R.id.action_explore_routes) != null }
        assertTrue(spotlights(again).isEmpty())
    }

    @Test
    fun backCollapsesTheExpandedSheetThenLeaves() {
        val activity = startAtHome()
        val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet))
        // Focusing a planner field expands the sheet.
        activity.findViewById<EditText>(R.id.origin_text_view).requestFocus()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        // The first back only collapses the sheet and stays on dest_home; only the second one
        // finishes the activity.
        activity.onBackPressed()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals(R.id.dest_home, navController(activity).currentDestination?.id)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
