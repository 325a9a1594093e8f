/*
 * Room database holding stops, routes and their join table at schema version 1, with helpers to
 * open or remove the transit.db file.
 */
package com.branerex.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Application database.
 */
@Database(
  entities = [Stop::class, Route::class, RouteStopJoin::class],
  version = 1,
  exportSchema = false
)
@TypeConverters(Converters::class)
abstract class TransitDatabase : RoomDatabase() {
  abstract fun stopDao(): StopDao
  abstract fun routeDao(): RouteDao
  abstract fun routeStopJoinDao(): RouteStopJoinDao

  companion object {
    private const val DATABASE_NAME = "transit.db"

    /**
     * Each call builds a new instance, and nothing here caches it.
     */
    fun buildDatabase(context: Context): TransitDatabase =
      Room.databaseBuilder(context, TransitDatabase::class.java, DATABASE_NAME).build()

    /**
     * Removes the database file by its name through the Context.
     */
    fun deleteDatabase(context: Context) {
      context.deleteDatabase(DATABASE_NAME)
    }
  }
}
