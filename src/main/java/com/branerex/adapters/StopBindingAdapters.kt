package com.branerex.adapters

import androidx.databinding.BindingAdapter
import com.branerex.components.StopView
import com.branerex.data.Stop

/**
 * The stop is nullable, so a binding with no stop yet passes null straight to the view.
 */
@BindingAdapter(value = ["stop"])
fun bindStop(view: StopView, stop: Stop?) {
    // Set the stop variable
    view.stop = stop
}

@BindingAdapter(value = ["routeColor"])
fun bindRouteColor(view: StopView, color: Int) {
    // Set the route color variable
    view.routeColor = color
}
