/*
 * Fills the database from two bundled JSON assets: stops first, then routes, then one join row for
 * each stop position in each route. seed() takes the TransitDatabase from Koin and runs both steps
 * in that order on the calling thread. Progress climbs through fixed steps up to 1.0, and each
 * value is pushed to the callback, which must be set before seed() to receive the updates.
 */
package com.branerex.data.seeder

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.branerex.data.Route
import com.branerex.data.RouteJson
import com.branerex.data.RouteStopJoin
import com.branerex.data.Stop
import com.branerex.data.TransitDatabase
import org.koin.core.KoinComponent
import org.koin.core.get
import java.io.IOException
import java.io.InputStreamReader

/**
 * Seeder class for database.
 */
class TransitDatabaseSeeder(private val context: Context) : KoinComponent {

  private var onProgressCallback: ((progress: Float) -> Unit)? = null

  /**
   * The setter forwards each new value to the callback if one is set, and otherwise only stores
   * it.
   */
  private var progress: Float = 0.0f
    set(value) {
      field = value
      onProgressCallback?.invoke(value)
    }

  @Throws(IOException::class)
  private fun seedStops(database: TransitDatabase) {
    context.assets.open(SEED_STOPS_FILE).use { inputStream ->
      JsonReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
        progress = 0.1f
        val listType = object : TypeToken<List<Stop>>() {}.type
        val stops: List<Stop> = Gson().fromJson(reader, listType)
        database.stopDao().insertAll(stops)
        progress = 0.3f
      }
    }
  }

  @Throws(IOException::class)
  private fun seedRoutes(database: TransitDatabase) {
    context.assets.open(SEED_ROUTES_FILE).use { inputStream ->
      JsonReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
        progress = 0.4f
        val listType = object : TypeToken<List<RouteJson>>() {}.type
        val routesJson: List<RouteJson> = Gson().fromJson(reader, listType)

        // Insert routes
        database.routeDao().insertAll(routesJson.map {
          // A missing agencyId becomes "YRTA", and shape is stored as its toString() text.
          Route(it.id, it.name, it.color, it.agencyId ?: "YRTA", it.shape.toString())
        })

        progress = 0.7f

        // Insert routeStopJoins
        val joins = mutableListOf<RouteStopJoin>()
        for (routeJson in routesJson) {

          // For each route, create its route stop joins.
          routeJson.stops.forEachIndexed { index, stopId ->
            val join = RouteStopJoin(routeJson.id, stopId.toInt(), index)
            joins.add(join)
          }
        }

        database.routeStopJoinDao().insertAll(joins)
        progress = 1.0f
      }
    }
  }

  /**
   * Called to start seeding.
   */
  @Throws(IOException::class)
  fun seed() {
    // Resolved through Koin, so a TransitDatabase definition must be registered before seed()
    // runs.
    val database: TransitDatabase = get()
    seedStops(database)
    seedRoutes(database)
  }

  /**
   * Set seeder progress callback.
   *
   * @param callback Callback Lambda function.
   *
   */
  fun setOnProgressCallback(callback: (progress: Float) -> Unit) {
    this.onProgressCallback = callback
  }

  companion object {
    private const val SEED_STOPS_FILE = "stops.json"
    private const val SEED_ROUTES_FILE = "routes.json"
  }
}
