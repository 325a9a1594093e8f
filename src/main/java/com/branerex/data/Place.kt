/*
 * Holds a place with numeric coordinates, is Parcelable, and can be built from a RecentPlace.
 */
package com.branerex.data

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class Place (
    val id: String,
    val lat: Double,
    val lon: Double,
    val displayName: String,
    val displayAddress: String? = null,
    val type: String = "",
    val importance: Double = 0.0,
    val imageUrl: String? = null
) : Parcelable {
    /**
     * Copies each RecentPlace field in order, but always sets importance to 0.0.
     */
    constructor(place: RecentPlace): this(place.id,place.lat,place.lon,place.displayName,place.displayAddress,place.type,0.0,place.imageUrl)
}
