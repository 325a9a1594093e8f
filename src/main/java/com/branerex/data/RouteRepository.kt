/*
 * Contract for reading all routes, storing routes, and looking up routes by stop id.
 */
package com.branerex.data

interface RouteRepository {
    val all: List<Route>

    fun insertAll(routes: List<Route>)

    fun getRoutesForStop(id: Int): List<Route>
}
