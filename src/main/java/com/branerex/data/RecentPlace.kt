/*
 * Room row for a recently used place, keyed by id. Building one from a Place stamps the current
 * time as lastDate.
 */
package com.branerex.data

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Calendar

@Entity(tableName = "recent_places")
data class RecentPlace(
    @PrimaryKey
    val id: String,
    val lat: Double,
    val lon: Double,
    val displayName: String,
    val displayAddress: String? = null,
    val type: String = "",
    val lastDate: Calendar = Calendar.getInstance(),
    val imageUrl: String? = null
){
    /**
     * Copies each Place field one-for-one and uses the time of this call as lastDate, so the row
     * sorts as the newest.
     */
    constructor(place: Place):this(
        place.id,
        place.lat,
        place.lon,
        place.displayName,
        place.displayAddress,
        place.type,
        Calendar.getInstance(),
        place.imageUrl
    )
}
