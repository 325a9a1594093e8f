/*
 * Serves stops from the two DAOs, passing each Myanmar-language field of looked-up stops through
 * s() before returning them, while the observable full list is passed through as stored.
 */
package com.branerex.data

import androidx.lifecycle.LiveData
import com.branerex.utils.s

/**
 * Implementation of [StopRepository].
 */
class StopRepositoryImpl(
  private val stopDao: StopDao,
  private val routeStopJoinDao: RouteStopJoinDao
) : StopRepository {

  /**
   * Fetched once at construction, so every getAllStops caller shares this same LiveData.
   */
  private val allStops: LiveData<List<Stop>> = stopDao.getAll()

  // Applies the font encoding filter to the Myanmar-language fields of a stop.
  private val applyEncodingFilter: (Stop) -> Stop = { stop ->
    Stop(
      stop.id,
      stop.nameEN,
      stop.nameMM.s(),
      stop.roadEN,
      stop.roadMM.s(),
      stop.townshipEN,
      stop.townshipMM.s(),
      stop.lat,
      stop.lng
    )
  }

  override fun getAllStops(): LiveData<List<Stop>> = allStops

  override fun getInBounds(
    minLat: Double,
    minLng: Double,
    maxLat: Double,
    maxLng: Double
  ): List<Stop> {
    // Bounds are forwarded in the same min-then-max order that the DAO query expects.
    return stopDao.getInBounds(minLat, minLng, maxLat, maxLng).map(applyEncodingFilter)
  }

  override fun getStopsForRoute(id: String): List<Stop> {
    return routeStopJoinDao.getStopsForRoute(id).map(applyEncodingFilter)
  }

  override fun findStopByQuery(query: String): List<Stop> {
    return stopDao.findStopByQuery(query).map(applyEncodingFilter)
  }
}
