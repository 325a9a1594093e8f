/*
 * Holds a trip plan: its two end points, a date as a Long, and the itineraries.
 */
package com.branerex.data

data class Plan (
    val to: Point,
    val from: Point,
    val date: Long,
    val itineraries: List<Itinerary>
)
