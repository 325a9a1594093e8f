/*
 * Small View helpers: hiding the soft keyboard via the view's window token, and center offsets
 * within the view.
 */
package com.branerex.utils

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService

fun View.dismissKeyboard() {
    this.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(this.windowToken, 0)
}

fun View.midX() : Int {
    return width / 2
}

fun View.midY() : Int {
    return height / 2
}
