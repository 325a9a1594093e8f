/*
 * Parcelable trip option made of legs. It can be compared by a subset of fields and turned into
 * per-leg polylines for drawing.
 */
package com.branerex.data

import android.os.Parcelable
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.android.parcel.Parcelize
import java.util.UUID

@Parcelize
data class Itinerary (
    val transfers: Int,
    val duration: Float,
    val walkDistance: Float,
    val walkTime: Int,
    val legs: List<Leg>
) : Parcelable {
    /**
     * A new random UUID is produced on every read, so two reads never match.
     */
    val id: UUID
        get() = UUID.randomUUID()
    val legsDuration: Int
        get() = legs.fold(0.0) { acc, leg -> acc + leg.duration }.toInt()
    /**
     * Compares only transfers, walk distance and legs, ignoring duration and walk time.
     */
    fun equalsAttrs(other: Any?): Boolean =
        if (other is Itinerary) {
            other.transfers == transfers && other.walkDistance == walkDistance && other.legs == legs
        } else false

    fun toListOfPolyLineOption(): List<PolylineOptions> = legs.map { it.toPolyLineOption() }
}
