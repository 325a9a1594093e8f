/*
 * Draws a drawable onto a new ARGB_8888 bitmap matching its intrinsic size.
 */
package com.branerex.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {
    val canvas = Canvas()
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    canvas.setBitmap(bitmap)
    // A drawable's default bounds are empty, so without this nothing would be drawn.
    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    draw(canvas)
    return bitmap
}
