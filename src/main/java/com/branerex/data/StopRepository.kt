/*
 * Stop access: an observable full list, plus synchronous lookups by bounding box, route id and
 * search text.
 */
package com.branerex.data

import androidx.lifecycle.LiveData

/**
 * [StopRepository] definition.
 */
interface StopRepository {

  fun getAllStops(): LiveData<List<Stop>>

  fun getInBounds(
    minLat: Double,
    minLng: Double,
    maxLat: Double,
    maxLng: Double
  ): List<Stop>

  fun getStopsForRoute(id: String): List<Stop>

  fun findStopByQuery(query: String): List<Stop>
}
