/*
 * Binding adapter for the "itinerary" attribute: it formats itinerary_overview with the leg
 * duration and walk time, each divided by 60, and shows blank text for null.
 */
package com.branerex.adapters

import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.branerex.R
import com.branerex.data.Itinerary

@BindingAdapter("itinerary")
fun bindItinerary(view: TextView, itinerary: Itinerary?) {
    view.text =
        if (itinerary != null) view.context.getString(
            R.string.itinerary_overview,
            itinerary.legsDuration / 60,
            itinerary.walkTime/60
        ) else ""
}
