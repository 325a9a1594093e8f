/*
 * Exercises the app's network-backed features through their entry points: trip planning through
 * PlannerViewModel, place search, reverse geocoding with LocationService, and the update check.
 * plan sets both ends, asks for a plan and waits until the result is neither null nor Started, so
 * each test sees a finished Success or Error. The expected routes, places and version are those
 * served in the test setup. One test points the planner URL at a closed port to get a transport
 * error.
 */
package com.branerex

import com.branerex.data.Place
import com.branerex.data.Plan
import com.branerex.errors.OtpError
import com.branerex.internet.LocationService
import com.branerex.internet.UpdateChecker
import com.branerex.types.ResultAsyncState
import com.branerex.utils.toLocation
import com.branerex.viewmodels.PlannerViewModel
import com.github.kittinunf.fuel.core.FuelError
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

class ServicesTest : AppTest() {
    /**
     * The id and display name are both lat,lon as Double.toString prints them, for example
     * 16.78,96.163.
     */
    private fun point(lat: Double, lon: Double) = Place("$lat,$lon", lat, lon, "$lat,$lon")

    /** Plans from one point to another through the planner's view model and waits for its answer. */
    private fun plan(from: Place, to: Place): ResultAsyncState<Plan> {
        val viewModel: PlannerViewModel = get()
        viewModel.updateOrigin(from)
        viewModel.updateDestination(to)
        // The plan is asked for explicitly, after both ends are set.
        viewModel.makePlan()
        waitUntil { viewModel.getPlanResult().value.let { it != null && it !is ResultAsyncState.Started } }
        return viewModel.getPlanResult().value!!
    }

    @Test
    fun planNearOneRouteGivesItsItinerary() {
        val result = plan(point(16.78, 96.163), point(16.799, 96.172)) as ResultAsyncState.Success
        val itinerary = result.data.itineraries.single()
        assertEquals(listOf("WALK", "BUS", "WALK"), itinerary.legs.map { it.mode })
        val bus = itinerary.legs[1]
        assertEquals("21", bus.getRealRouteId())
        assertEquals("21", bus.getBus())
        // stopId is compared as text and stopIndex as a number; indexes 1 to 4 span the four stops
        // counted below.
        assertEquals(listOf("9", 1, "12", 4), listOf(bus.from.stopId, bus.from.stopIndex, bus.to.stopId, bus.to.stopIndex))
        // The ride passes stops 9, 10, 11 and 12, and each leg's line joins the one before it.
        assertEquals(4, bus.legGeometry.polyline.size)
        // Each leg's reported geometry length equals its point count.
        itinerary.legs.forEach { assertEquals(it.legGeometry.length, it.legGeometry.polyline.size) }
        itinerary.legs.zipWithNext { a, b -> assertEquals(a.legGeometry.polyline.last(), b.legGeometry.polyline.first()) }
        // The first walk begins at the origin's latitude, within 1e-5.
        assertEquals(16.78, itinerary.legs.first().legGeometry.polyline.first().latitude, 1e-5)
        // Totals agree with the legs.
        assertEquals(itinerary.legsDuration.toFloat(), itinerary.duration, 1f)
        val walks = itinerary.legs.filter { it.isWalk }
        assertEquals(walks.sumOf { it.distance.toDouble() }, itinerary.walkDistance.toDouble(), 0.01)
        assertEquals(walks.sumOf { it.duration.toDouble() }, itinerary.walkTime.toDouble(), 1.0)
    }

    @Test
    fun planWithNoRouteInReachGivesOtpError() {
        // These points lie too far from any route, so the planner answers with an OtpError whose
        // message starts with No trip found.
        val result = plan(point(16.9073, 96.1332), point(16.769, 96.248)) as ResultAsyncState.Error
        assertTrue(result.error is OtpError)
        assertTrue(result.error.message!!.startsWith("No trip found"))
    }

    @Test
    fun planAgainstClosedPortGivesFuelError() {
        // Binds a free port and releases it so that nothing listens there; the request then fails
        // in the HTTP client and arrives as a FuelError.
        val port = ServerSocket(0).use { it.localPort }
        val url = System.getProperty("branerex.otp.url")
        System.setProperty("branerex.otp.url", "http://127.0.0.1:$port")
        try {
            val result = plan(point(16.78, 96.163), point(16.799, 96.172)) as ResultAsyncState.Error
            assertTrue(result.error is FuelError)
        } finally {
            // Restored even when the assertion fails.
            System.setProperty("branerex.otp.url", url)
        }
    }

    @Test
    fun searchGivesDatabaseStopsThenPlaces() {
        startAtHome()
        val viewModel: PlannerViewModel = get()
        viewModel.makeSearch("Sule")
        val results = { (viewModel.getPlacesSearchResult().value as? ResultAsyncState.Success)?.data }
        // Database stops come before places, so waiting for any non-stop result means the places
        // have arrived too.
        waitUntil { results()?.any { it.type != "bus-stop" } == true }
        // Places come highest importance first.
        assertEquals(listOf("s_1", "320000000", "320000001"), results()!!.map { it.id })
    }

    @Test
    fun reverseGeocodeGivesNearestPlace() {
        val service: LocationService = get()
        // The query point is converted to a Location for the service.
        val (place, error) = runBlocking { service.reverseGeocode(point(16.836, 96.147).toLocation()) }
        assertEquals(null, error)
        assertEquals("Inya Lake", place!!.displayName.substringBefore(","))
        // The place keeps its own latitude, 16.8367, rather than the queried 16.836.
        assertEquals(16.8367, place.lat, 1e-9)
    }

    @Test
    fun newerVersionReportsUpdateAndEqualDoesNot() {
        // The served version counts as newer than 358 but not than 359; with a strictly-higher
        // comparison, its code is therefore 359.
        val (url, newer) = runBlocking { UpdateChecker.hasNewVersion(358) }
        assertTrue(newer)
        assertEquals("https://download.example/app.apk", url)
        assertFalse(runBlocking { UpdateChecker.hasNewVersion(359) }.second)
    }
}
