/*
 * Base for map fragments that show stop markers: it holds the map, zoom-notice view, visibility
 * zoom and marker map that the HasStopMarkers and HasZoomNoticeText traits work on, and it serves
 * as a coroutine scope. Each camera move only updates the zoom notice, while a settled camera also
 * refreshes the markers. markersDestroyed runs when the view is torn down, and the coroutine job
 * is cancelled when the fragment is destroyed.
 */
package com.branerex

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.branerex.data.Stop
import com.branerex.traits.HasStopMarkers
import com.branerex.traits.HasZoomNoticeText
import com.branerex.utils.toBitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

abstract class StopMarkersMapBaseFragment constructor(_visibilityZoom: Float) :
    Fragment(),
    HasZoomNoticeText,
    HasStopMarkers,
    CoroutineScope {

    protected lateinit var mapView: MapView

    override var googleMap: GoogleMap? = null
    override var zoomNoticeTextView: TextView? = null

    private val job: Job = Job()

    override var visibilityZoom: Float = _visibilityZoom
    override var stopMarkers: Map<Stop, Marker> = emptyMap()

    /**
     * Uses a non-null assertion, so reading it while the fragment has no context throws.
     */
    override val theContext: Context get() = context!!
    override fun iconForStop(stop: Stop): BitmapDescriptor? = markerIcon

    /**
     * Built once on first use and then returned by iconForStop for every stop, so all markers
     * share one icon. That first use also needs an attached context.
     */
    private val markerIcon: BitmapDescriptor by lazy {
        BitmapDescriptorFactory.fromBitmap(
            ContextCompat.getDrawable(context!!, R.drawable.marker_circle)?.toBitmap()
        )
    }

    override fun onCameraMove() {
        updateZoomNoticeVisibility()
    }

    /**
     * Markers are refreshed only here, once the camera stops, and not on every move.
     */
    override fun onCameraIdle() {
        updateZoomNoticeVisibility()
        refreshStopMarkers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        markersDestroyed()
    }


    /**
     * Coroutines launched from this fragment run on the Default dispatcher as children of one job,
     * so cancelling that job in onDestroy cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

}
