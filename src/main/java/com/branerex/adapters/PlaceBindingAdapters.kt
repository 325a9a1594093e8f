/*
 * Binding adapters that fill an ImageView either from a URL loaded by Glide with a cross-fade or
 * from a drawable resource id.
 */
package com.branerex.adapters

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

@BindingAdapter("imageFromUrl")
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    // A null or empty URL leaves the view untouched, so it keeps whatever image it already shows.
    if (!imageUrl.isNullOrEmpty()) {

        Glide.with(view.context)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)
    }
}

@BindingAdapter("srcCompat")
fun bindSrcCompat(view: ImageView, resourceId: Int) {
    view.setImageResource(resourceId)
}
