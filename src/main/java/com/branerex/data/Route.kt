/*
 * Room and Parcelable model of a route whose id, color and shape strings are parsed again on every
 * property read. Regexes split the id into a base id, a first number and a variant. The hex color
 * becomes an opaque ARGB int. The shape holds GeoJSON, whose coordinates become map LatLngs.
 */
package com.branerex.data

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.parcel.Parcelize

@Entity(tableName = "routes")
@Parcelize
data class Route(
        @PrimaryKey
        val id: String,
        val name: String,
        val color: String,
        @ColumnInfo(name = "agency_id")
        val agencyId: String,
        val shape: String
) : Parcelable {
        // Part of the id before the last "-", or the whole id when there is none
        val theId: String
                get() {
                        // The first group is greedy, so "12-N-2" gives "12-N", and "12" gives
                        // "12".
                        return Regex("""(.+)-.+""")
                                .find(id)
                                ?.groups
                                ?.get(1)
                                ?.value ?: id
                }

        val numericId: Int?
                get() {
                        // Takes the first run of digits anywhere in the id: "N12-3" gives 12. An
                        // id with no digits gives null.
                        return Regex("""(\d+)""")
                                .find(id)?.groups?.get(1)?.value?.toInt()
                }

        // Part of the id after the first "-"
        val variant: String?
                get() {
                        // "12-N-2" gives "N-2". An id without a dash gives null.
                        return Regex("""[^-]+-(.+)""")
                                .find(id)?.groups?.get(1)?.value
                }

        // Hex RGB color with full alpha
        val routeColor: Int
                get() {
                        // "1A2B3C" parses to 0x1A2B3C, and the OR sets alpha to 255. 0xFF000000 is
                        // a Long literal, so toInt is needed to get the Int mask.
                        return color.toInt(16) or 0xFF000000.toInt()
                }

        // GeoJSON coordinates are stored as [lon, lat]
        val latLngList: List<LatLng>
                get() {
                        // If the geometry or coordinates key is missing, the result is an empty
                        // list rather than null.
                        return Gson().fromJson(shape, JsonObject::class.java)
                                .get("geometry")
                                ?.asJsonObject
                                ?.get("coordinates")
                                ?.let { coordinate ->
                                        if (coordinate.isJsonArray) {
                                                // Expects a flat array of positions, as in a
                                                // LineString, where each position is itself an array
                                                // of numbers.
                                                coordinate.asJsonArray.map {
                                                        it.asJsonArray.let { coord ->
                                                                val lat = coord[1].asDouble
                                                                val lng = coord[0].asDouble

                                                                // For example, [-73.98, 40.75] becomes LatLng(40.75,
                                                                // -73.98).
                                                                LatLng(lat, lng)
                                                        }
                                                }
                                        } else {
                                                // Coordinates that are not an array, such as an
                                                // object or a number, also give no points.
                                                emptyList()
                                        }
                                }
                                ?: emptyList()
                }
}
