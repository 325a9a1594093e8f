/*
 * Room access to the route-stop join table; inserts replace rows sharing a route and stop pair,
 * and lookups run from route to stops or stop to routes.
 */
package com.branerex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query

@Dao
interface RouteStopJoinDao {
    @Insert(onConflict = REPLACE)
    fun insert(routeStopJoin: RouteStopJoin)

    @Insert(onConflict = REPLACE)
    fun insertAll(routeStopJoins: List<RouteStopJoin>)

    /**
     * Stops return in ascending sequence along the route.
     */
    @Query("SELECT stops.* FROM stops INNER JOIN route_stop_join ON stops.id=route_stop_join.stop_id WHERE :id=route_stop_join.route_id ORDER BY route_stop_join.sequence")
    fun getStopsForRoute(id: String): List<Stop>

    @Query("SELECT routes.* FROM routes INNER JOIN route_stop_join ON :id=route_stop_join.stop_id WHERE routes.id=route_stop_join.route_id")
    fun getRoutesForStop(id: Int): List<Route>
}
