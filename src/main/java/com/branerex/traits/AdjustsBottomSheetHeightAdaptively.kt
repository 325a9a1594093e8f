/*
 * Sizes a bottom sheet from its parent's height: the sheet gets half the parent height, capped at
 * maxBottomSheetHeight, and its collapsed peek height is half of that.
 */
package com.branerex.traits

import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.math.min
import kotlin.math.roundToInt

interface AdjustsBottomSheetHeightAdaptively {

    val bottomSheet: ViewGroup
    val bottomSheetBehavior: BottomSheetBehavior<ViewGroup>
    val maxBottomSheetHeight: Int

    fun updateBottomSheetByHeight(parentHeight: Int) {
        bottomSheet.run {
            val newLayoutParams = layoutParams.apply {
                height = min(
                    (parentHeight * 0.5f).roundToInt(),
                    maxBottomSheetHeight
                )
                // Reads the height set just above, so parent 1000 with cap 400 gives height 400
                // and peek 200.
                bottomSheetBehavior.peekHeight = (height * 0.5).roundToInt()
            }
            layoutParams = newLayoutParams
        }
    }
}
