/*
 * Holds a leg's encoded path and decodes it into map coordinates on every access.
 */
package com.branerex.data

import android.os.Parcelable
import com.google.maps.android.PolyUtil
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LegGeometry(
    val points: String,
    val length: Int
) : Parcelable {
    val polyline
        get() = PolyUtil.decode(points)
}
