/*
 * Drives the trip planner on the home screen through its views and its PlannerViewModel. Typing
 * searches, blank fields list recent places, a location fix or a picked map point fills fields,
 * both ends trigger a plan, swap exchanges the ends, and an older search's late answer is
 * discarded. Helpers read state from what is on screen and advance the main Looper by hand.
 * withProperty points a service URL at a port where nothing listens to force a failure, then
 * restores it. waitForIdle joins the two sides: coroutines must finish before their posted results
 * are flushed.
 */
package com.branerex

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.branerex.adapters.ItinerariesAdapter
import com.branerex.data.Place
import com.branerex.data.RecentPlace
import com.branerex.data.RecentPlaceRepository
import com.branerex.internet.LocationService
import com.branerex.types.ResultAsyncState
import com.branerex.viewmodels.PlannerViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import java.net.ServerSocket
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PlannerTest : AppTest() {
    /**
     * Two stop fixtures used as trip ends; the fields show their display names once chosen, and
     * the swap test relies on the buses between them running from Sule towards Natmauk only.
     */
    private val sule = Place("s_1", 16.7747, 96.1588, "Sule Pagoda", type = "bus-stop")
    private val natmauk = Place("s_12", 16.7993, 96.1712, "Natmauk Junction", type = "bus-stop")

    /**
     * Koin's lookup on the activity, so every call within a test returns the same view model
     * instance.
     */
    private fun planner(activity: MainActivity) = activity.getViewModel<PlannerViewModel>()
    private fun field(activity: MainActivity, id: Int) = activity.findViewById<EditText>(id)
    private fun text(activity: MainActivity, id: Int) = field(activity, id).text.toString()

    /** The list the planner shows now (search results, recent places or itineraries). */
    private fun shownList(activity: MainActivity) =
        activity.findViewById<ViewGroup>(R.id.nested_scrolling_view).getChildAt(0) as RecyclerView
    /**
     * Reads the Place stored as each row's tag; only rows currently attached to the RecyclerView
     * are counted.
     */
    private fun shownPlaces(activity: MainActivity) = shownList(activity).children.map { it.tag as Place }.toList()
    /**
     * Reads the adapter's current list rather than its rows, so itineraries count even when none
     * is laid out.
     */
    private fun itineraries(activity: MainActivity) =
        (activity.findViewById<RecyclerView>(R.id.itineraries_list).adapter as ItinerariesAdapter).currentList

    /**
     * Collects the text of every TextView, including EditTexts and Buttons, depth first through
     * nested groups.
     */
    private fun View.texts(): List<String> =
        if (this is ViewGroup) children.flatMap { it.texts() }.toList() else listOfNotNull((this as? TextView)?.text?.toString())
    /**
     * Snackbars are detected by their string appearing anywhere in the window, so another view
     * with the same text would also match.
     */
    private fun showsSnackbar(activity: MainActivity, res: Int) = activity.getString(res) in activity.window.decorView.texts()

    /**
     * Focus comes first because chosen places go to the focused field; setText then fires the
     * field's text listeners, as typing would.
     */
    private fun type(activity: MainActivity, id: Int, text: String) = field(activity, id).apply { requestFocus() }.setText(text)

    /** Lets the app's main-thread delays run out. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Runs only the main-thread tasks already due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits until the view model's coroutines have all ended and what they posted has arrived. */
    private fun waitForIdle(viewModel: PlannerViewModel) {
        // viewModelScope always carries a Job; once that Job has no children, no coroutine
        // launched in the scope is still running or suspended.
        waitUntil { viewModel.viewModelScope.coroutineContext[Job]!!.children.none() }
        // Finished coroutines may have posted to the main thread, so those posts run before the
        // caller reads any LiveData.
        idle()
    }

    private fun <T> withProperty(name: String, value: String, block: () -> T): T {
        val old = System.getProperty(name)
        System.setProperty(name, value)
        // The restore sits in finally, so a failing block does not leave later tests pointed at
        // the changed URL.
        try { return block() } finally { System.setProperty(name, old) }
    }

    /**
     * Binds a free port and closes it at once, leaving an address where nothing listens, so
     * requests to it fail to connect.
     */
    private fun closedPort() = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}"

    @Test
    fun typingSearchesStopsThenPlacesAndChoosingFillsTheFocusedField() {
        val activity = startAtHome()
        type(activity, R.id.destination_text_view, "Sule")
        // Three results arrive: the database stop first, then the two places, in the type order
        // asserted next.
        waitUntil { shownPlaces(activity).size == 3 }
        assertEquals(listOf("bus-stop", "place_of_worship", "hotel"), shownPlaces(activity).map { it.type })
        // Row 1 is the place_of_worship result; only the focused destination takes it, so the
        // origin stays blank.
        shownList(activity).getChildAt(1).performClick()
        idle()
        assertEquals("Sule Pagoda, Sule Pagoda Road, Kyauktada, Yangon, Myanmar", text(activity, R.id.destination_text_view))
        assertEquals("", text(activity, R.id.origin_text_view))
    }

    @Test
    fun blankFieldShowsRecentPlacesNewestFirstStoredWhenPlanned() {
        val activity = startAtHome()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        // The old entry is dated a day back so that anything stored during the test sorts ahead of
        // it; the insert goes through offMain because Room refuses queries on the main thread
        // unless they are allowed.
        offMain { get<RecentPlaceRepository>().insert(RecentPlace("old", 16.8, 96.15, "Old Place", lastDate = yesterday)) }
        // Waits for an exact match of the displayed names, order included.
        val recent = { names: List<String> -> waitUntil { shownPlaces(activity).map { it.displayName } == names } }
        // Focusing the blank origin is what lists the recent places.
        field(activity, R.id.origin_text_view).requestFocus()
        recent(listOf("Old Place"))

        fun choose(fieldId: Int, query: String, id: String) {
            type(activity, fieldId, query)
            waitUntil { shownPlaces(activity).firstOrNull()?.id == id }
            shownList(activity).getChildAt(0).performClick()
            // later() advances the clock so that delayed main-thread work after the click runs
            // before the checks.
            later()
        }
        // A choice that makes no plan is not stored; the blank destination takes the focus.
        choose(R.id.origin_text_view, "Sule", "s_1")
        assertTrue(field(activity, R.id.destination_text_view).isFocused)
        recent(listOf("Old Place"))

        choose(R.id.destination_text_view, "Natmauk", "s_12")
        // A plan now exists, so this destination choice gets stored.
        waitUntil { itineraries(activity).isNotEmpty() }
        // Clearing the destination shows recents again: Natmauk, just stored, comes before the
        // entry dated yesterday, and Sule, chosen when no plan followed, is absent.
        type(activity, R.id.destination_text_view, "")
        recent(listOf("Natmauk Junction", "Old Place"))
    }

    @Test
    fun currentLocationFillsTheEmptyOriginAndTheFocusedField() {
        // Permission is granted before the activity starts, so the app may read location from the
        // beginning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = startAtHome()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 16.7749; longitude = 96.1586 }
        // The shadow LocationManager hands this GPS fix, close to the Sule fixture, to the app;
        // its reverse-geocoded name is what both fields receive.
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val here = "Sule Pagoda, Sule Pagoda Road, Kyauktada, Yangon, Myanmar"
        // The origin is blank, so the fix fills it without any focus change or button press.
        waitUntil { text(activity, R.id.origin_text_view) == here }

        field(activity, R.id.destination_text_view).requestFocus()
        // With the destination focused, the button sends the same place there.
        activity.findViewById<View>(R.id.use_current_location_button).performClick()
        waitUntil { text(activity, R.id.destination_text_view) == here }
    }

    @Test
    fun planShowsItinerariesFastestFirstOnceForTheSameEndsAndNetworkErrorSnackbar() {
        // Inside this block the planner URL is a closed port, so planning with both ends set must
        // show the network error snackbar. The property is restored before the second activity
        // starts.
        withProperty("branerex.otp.url", closedPort()) {
            val offline = startAtHome()
            planner(offline).updateOrigin(sule)
            planner(offline).updateDestination(natmauk)
            waitUntil { showsSnackbar(offline, R.string.network_error) }
        }
        val activity = startAtHome()
        val viewModel = planner(activity)
        viewModel.updateOrigin(sule)
        // Between stops of two routes from Sule: a ride on each.
        viewModel.updateDestination(Place("p", 16.7868, 96.158, "Between"))
        waitUntil { itineraries(activity).isNotEmpty() }
        // legs[1] is the bus leg between two walks, as ServicesTest shows; both routes must
        // appear, in any order.
        assertEquals(setOf("21", "36-1"), itineraries(activity).map { it.legs[1].getRealRouteId() }.toSet())
        // Each duration must be at most the next one, so the list runs fastest first; equal
        // durations pass.
        itineraries(activity).zipWithNext { a, b -> assertTrue(a.duration <= b.duration) }

        // "Go" with the same ends asks the planner no more.
        waitForIdle(viewModel)
        // Taken only after the view model is idle, so this is the final plan result.
        val result = viewModel.getPlanResult().value
        field(activity, R.id.destination_text_view).onEditorAction(EditorInfo.IME_ACTION_GO)
        waitForIdle(viewModel)
        // The same object, not merely an equal one: no new result was posted after Go.
        assertSame(result, viewModel.getPlanResult().value)
    }

    @Test
    fun swapNeedsBothEndsThenSwapsAndReplans() {
        val activity = startAtHome()
        val swap = activity.findViewById<View>(R.id.swap_button)
        planner(activity).updateOrigin(sule)
        idle()
        // With only an origin, the button is disabled; the click is still sent, and the fields
        // must stay as they were.
        assertFalse(swap.isEnabled)
        swap.performClick()
        assertEquals(listOf("Sule Pagoda", ""), listOf(text(activity, R.id.origin_text_view), text(activity, R.id.destination_text_view)))

        planner(activity).updateDestination(natmauk)
        waitUntil { itineraries(activity).isNotEmpty() }
        // Once itineraries have arrived for both ends, swap is enabled.
        assertTrue(swap.isEnabled)
        swap.performClick()
        // Swapping exchanges the displayed names and, with both ends set, plans again in the other
        // direction.
        assertEquals(listOf("Natmauk Junction", "Sule Pagoda"), listOf(text(activity, R.id.origin_text_view), text(activity, R.id.destination_text_view)))
        // The buses run one way only, so the swapped trip has none.
        waitUntil { showsSnackbar(activity, R.string.no_itineraries) && itineraries(activity).isEmpty() }
    }

    /** Opens pick-a-point from the focused field, moves its map to the point and confirms. */
    private fun pick(activity: MainActivity, fieldId: Int, point: LatLng) {
        // Focus decides which field the picked point will fill.
        field(activity, fieldId).requestFocus()
        activity.findViewById<View>(R.id.pick_from_map_button).performClick()
        // The map loads asynchronously, so the camera is moved only after googleMap exists.
        waitUntil { (currentFragment(activity) as? PickPointFragment)?.googleMap != null }
        (currentFragment(activity) as PickPointFragment).googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16f))
        // The confirmed point is the camera target, as the exact latitude check in the caller
        // shows; the app then returns to Home.
        activity.findViewById<View>(R.id.confirm_button).performClick()
        waitUntil { currentFragment(activity) is HomeFragment }
        later()
    }

    @Test
    fun pickedPointFillsTheFocusedFieldAndReplans() {
        val activity = startAtHome()
        planner(activity).updateOrigin(sule)
        pick(activity, R.id.destination_text_view, LatLng(16.799, 96.172))
        waitUntil { text(activity, R.id.destination_text_view).startsWith("Kandawgyi Palace Hotel,") }
        // The destination keeps the picked latitude, within 1e-9, rather than the named place's
        // coordinates.
        assertEquals(16.799, planner(activity).getDestination().value!!.lat, 1e-9)
        waitUntil { itineraries(activity).isNotEmpty() }

        // When reverse geocoding fails, the point is named by its coordinates.
        withProperty("branerex.locationiq.url", closedPort()) {
            pick(activity, R.id.origin_text_view, LatLng(16.78, 96.163))
            // The fallback name is the latitude and longitude with six decimals, joined by a
            // comma, so 16.78 becomes 16.780000.
            waitUntil { text(activity, R.id.origin_text_view) == "16.780000,96.163000" }
        }
    }

    @Test
    fun staleSearchResultsAreDropped() {
        val oldAsked = CompletableDeferred<Unit>()
        val oldAnswer = CompletableDeferred<Unit>()
        // A fake service: the query old completes oldAsked and then suspends until oldAnswer
        // completes, while any other query answers at once with one place whose id and name are
        // the query.
        val service = object : LocationService {
            override suspend fun autocomplete(query: String?): Pair<List<Place>?, Exception?> {
                if (query == "old") oldAsked.complete(Unit).also { oldAnswer.await() }
                return Pair(listOf(Place(query!!, 0.0, 0.0, query)), null)
            }

            override suspend fun reverseGeocode(location: Location?) = Pair(null, null)
        }
        // Built directly around the fake service; the other two dependencies come from Koin.
        val viewModel = PlannerViewModel(service, get(), get())
        // Null while the result is anything but Success.
        val ids = { (viewModel.getPlacesSearchResult().value as? ResultAsyncState.Success)?.data?.map { it.id } }
        // The older search's places answer only after the newer search has ended.
        viewModel.makeSearch("old")
        // The new search starts only once the old one is inside the service, so the two really
        // overlap.
        waitUntil { oldAsked.isCompleted }
        viewModel.makeSearch("new")
        waitUntil { ids() == listOf("new") }
        // Releasing the old search lets its answer arrive last; once everything settles, the new
        // result must still stand.
        oldAnswer.complete(Unit)
        waitForIdle(viewModel)
        assertEquals(listOf("new"), ids())
    }
}
