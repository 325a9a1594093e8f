/*
 * Named latitude/longitude pair, made Parcelable so it can be passed in Android Bundles.
 */
package com.branerex.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Point(
    val name: String,
    val lat: Double,
    val lon: Double
) : Parcelable
