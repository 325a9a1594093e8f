/*
 * Holds one place record that Gson reads from JSON with snake_case keys, and implements Parcelable
 * through Parcelize so the record can be passed between Android components.
 */
package com.branerex.data

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Latitude and longitude stay strings as received, and address has no SerializedName, so Gson
 * matches it by its field name.
 */
@Parcelize
data class NominatimPlace(
    @SerializedName("place_id")
    val placeId: String,
    @SerializedName("lat")
    val lat: String,
    @SerializedName("lon")
    val lon: String,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("display_place")
    val displayPlace: String?=null,
    @SerializedName("display_address")
    val displayAddress: String?=null,
    @SerializedName("osm_type")
    val osmType: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("importance")
    val importance: Double = 0.0,
    @SerializedName("icon")
    val iconUrl: String?=null,
    val address: Address? = null
) : Parcelable
