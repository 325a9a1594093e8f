/*
 * Pads a MapView's bottom by the height a bottom-sheet sibling covers in the CoordinatorLayout.
 * Any sibling whose behavior is a BottomSheetBehavior becomes a dependency. Each move of that
 * sibling sends a new padding to the map once getMapAsync delivers it, and removal resets the
 * padding to zero.
 */
package com.branerex.components.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GoogleMapBottomPaddingBehavior : CoordinatorLayout.Behavior<MapView> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val View.isBottomSheet: Boolean
        get() = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*>

    override fun layoutDependsOn(parent: CoordinatorLayout, child: MapView, dependency: View): Boolean =
        dependency.isBottomSheet

    private fun setPaddingOnMapReady(left: Int, top: Int, right: Int, bottom: Int): GoogleMap.() -> Unit = { setPadding(left, top, right, bottom) }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: MapView, dependency: View): Boolean {
        // Covered height is child.bottom minus the sheet's top, clamped to 0..height. A map ending
        // at 1000 with the sheet top at 700 gets 300. Returns false because the map's own bounds
        // are not changed.
        child.getMapAsync(setPaddingOnMapReady(0, 0, 0, (child.bottom - dependency.top).coerceAtLeast(0).coerceAtMost(child.height)))
        return false
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: MapView, dependency: View) {
        child.getMapAsync(setPaddingOnMapReady(0, 0, 0, 0))
    }
}
