/*
 * Room entity for a many-to-many link between routes and stops, keyed by the route and stop pair
 * and carrying a sequence number for the stop.
 */
package com.branerex.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The composite key lets a stop appear only once per route.
 */
@Entity(
    tableName = "route_stop_join", primaryKeys = ["route_id", "stop_id"],
    foreignKeys = [
        ForeignKey(entity = Route::class, parentColumns = ["id"], childColumns = ["route_id"]),
        ForeignKey(entity = Stop::class, parentColumns = ["id"], childColumns = ["stop_id"])
    ], indices = [
        Index(value = ["route_id"]), Index(value = ["stop_id"])
    ]
)
data class RouteStopJoin(
    @ColumnInfo(name = "route_id") val routeId: String,
    @ColumnInfo(name = "stop_id") val stopId: Int,
    val sequence: Int // indicate the order of a stop on a route
)
