/*
 * Holds a named stop with optional id, index and sequence, and is Parcelable so it can be passed
 * between components.
 */
package com.branerex.data

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class OtpPlace(
    val name: String,
    val stopId: String? = null,
    val stopIndex: Int?= null,
    val stopSequence: Int?= null
) : Parcelable
