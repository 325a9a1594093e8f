/*
 * Room access to the stops table: a bulk insert that replaces conflicting rows, an observable list
 * ordered by descending id, a bounding-box lookup and a name search.
 */
package com.branerex.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StopDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(stops: List<Stop>)

  @Query("SELECT * FROM stops ORDER BY id DESC")
  fun getAll(): LiveData<List<Stop>>

  @Query("SELECT * FROM stops WHERE lat BETWEEN :minLat AND :maxLat AND lng BETWEEN :minLng AND :maxLng")
  fun getInBounds(minLat: Double, minLng: Double, maxLat: Double, maxLng: Double): List<Stop>

  /**
   * Any wildcards must already be in query, and the same pattern is matched against both name
   * columns.
   */
  @Query("SELECT * FROM stops WHERE name_en LIKE :query or name_mm LIKE :query")
  fun findStopByQuery(query: String): List<Stop>
}
