/*
 * Sends app events to Firebase Analytics through a single instance that Koin injects lazily, so
 * Koin must be started before the first log call. Each helper maps a user action to a fixed event
 * name from Events and hands it to logEvent. The route and stop helpers also attach an id and a
 * name in a Bundle.
 */
package com.branerex.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.branerex.data.Route
import com.branerex.data.Stop
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Class to hold all analytics Methods
 */
object Analytics: KoinComponent {

    private val firebaseAnalytics: FirebaseAnalytics by inject()

    private object Events {
        const val MAKE_PLAN = "make_plan"
        const val DID_SELECT_PLACE = "did_select_place"
        const val DID_VIEW_ROUTE = "did_view_route"
        const val DID_VIEW_STOP = "did_view_stop"
    }

    fun logEvent(name: String, bundle: Bundle? = null) {
        firebaseAnalytics.logEvent(name, bundle)
    }

    fun logMakePlan() {
        logEvent(Events.MAKE_PLAN)
    }

    fun logDidSelectPlace() {
        logEvent(Events.DID_SELECT_PLACE)
    }

    fun logViewRoute(route: Route) {
        val bundle = Bundle().apply {
            putString("id", route.id)
            putString("name", route.name)
        }
        logEvent(Events.DID_VIEW_ROUTE, bundle)
    }

    fun logDidSelectStop(stop: Stop) {
        val bundle = Bundle().apply {
            // Stop ids go in as Int while route ids go in as String, so the "id" parameter's type
            // differs between the two events.
            putInt("id", stop.id)
            putString("name", stop.nameMM)
        }
        logEvent(Events.DID_VIEW_STOP, bundle)
    }
}
