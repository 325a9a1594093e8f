/*
 * Parcelable place label read by Gson, with the country code taken from country_code. Both fields
 * may be null.
 */
package com.branerex.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Address (
    @SerializedName("country_code")
    val countryCode: String? = null,
    val name: String? = null
) : Parcelable
