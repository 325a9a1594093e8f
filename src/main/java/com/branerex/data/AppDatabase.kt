/*
 * Room database holding the RecentPlace table. Calendar columns are stored through Converters.
 */
package com.branerex.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [RecentPlace::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase: RoomDatabase() {

    abstract fun recentPlaceDao(): RecentPlaceDao

    companion object {
        private const val DATABASE_NAME = "app.db"

        /**
         * Each call creates a new database object over the same app.db file.
         */
        fun buildDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .build()
    }
}
