/*
 * Room access to recent_places: a live list, newest lastDate first, and a single-row upsert.
 */
package com.branerex.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RecentPlaceDao {
    @Query("SELECT * FROM recent_places ORDER BY lastDate DESC")
    fun getAll(): LiveData<List<RecentPlace>>

    /**
     * REPLACE overwrites any row with the same id, so saving a place again refreshes it instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recentPlace: RecentPlace): Long
}
