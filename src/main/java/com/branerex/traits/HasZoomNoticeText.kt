package com.branerex.traits

import android.view.View
import android.widget.TextView

/**
 * Interface to manage zoom level notice
 */
interface HasZoomNoticeText: HasGoogleMap {

    var zoomNoticeTextView: TextView?
    var visibilityZoom: Float

    /**
     * Check zoom level and hide/show zoom level notice text
     */
    fun updateZoomNoticeVisibility() {
        // With no map yet, nothing changes and the notice keeps its last visibility.
        googleMap?.let { googleMap ->
            if (googleMap.cameraPosition.zoom > visibilityZoom) {
                zoomNoticeTextView?.visibility = View.GONE
            } else {
                zoomNoticeTextView?.visibility = View.VISIBLE
            }
        }
    }
}
