package com.branerex.adapters

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * Simple binding adapter for an `isGone` style binding.
 */
@BindingAdapter(value = ["isGone"])
fun bindIsGone(view: View, isGone: Boolean) {
    // Set visibility based on the isGone variable
    view.visibility = if (isGone) View.GONE else View.VISIBLE
}
