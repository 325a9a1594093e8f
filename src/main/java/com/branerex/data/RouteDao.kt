/*
 * Room access to the routes table: read every route sorted by id, or bulk-insert routes, replacing
 * rows that share an id.
 */
package com.branerex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RouteDao {
    @Query("SELECT * FROM routes ORDER BY id")
    fun getAll(): List<Route>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(routes: List<Route>)
}
