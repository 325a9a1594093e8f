package com.branerex.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment

// Extension method to convert dp to px
fun Context.dip(value: Int): Float {
    // Scales by screen density: at density 2.0, dip(8) returns 16f.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
}

// Extension method to convert dp to px
fun Fragment.dip(value: Int) = context?.dip(value) ?: 0f

// Extension method to convert dp to px
fun View.dip(value: Int) = context?.dip(value) ?: 0f
