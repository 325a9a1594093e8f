/*
 * Binding adapters for the "leg" and "place" attributes, each passing its value, null included,
 * straight to the matching custom view's property.
 */
package com.branerex.adapters

import androidx.databinding.BindingAdapter

import com.branerex.components.LegDetailView
import com.branerex.components.LegPlaceView
import com.branerex.data.Leg
import com.branerex.data.Place

@BindingAdapter("leg")
fun bindLeg(view: LegDetailView, leg: Leg?) {
    view.leg = leg
}

@BindingAdapter("place")
fun bindPlace(view: LegPlaceView, place: Place?) {
    view.place = place
}
