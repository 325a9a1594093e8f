/*
 * Builds one clickable button per route and puts them into an optional row container, on top of
 * the stop-marker behaviour this interface extends. Each label shows the route id, plus a smaller
 * second line for the variant when there is one. Each button is coloured with its route colour,
 * and tapping it hands that route to didClickRoute. updateRouteButtons clears the container and
 * then fills it with a fresh set of buttons from buildStopButtons.
 */
package com.branerex.traits

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.Button
import android.widget.LinearLayout
import com.branerex.components.layouts.MultiRowsHorizontalLinearLayout
import com.branerex.data.Route
import com.branerex.utils.dip
import kotlin.math.roundToInt

interface HasRouteRevealingStopMarkers : HasStopMarkers {
    fun didClickRoute(route: Route)

    val buttonContainer: MultiRowsHorizontalLinearLayout?

    fun buildStopButtons(routes: List<Route>): List<Button> {
        val padding = theContext.dip(4).roundToInt()

        return routes.map { route ->
            Button(theContext).apply {
                setPadding(padding, padding, padding, padding)

                // The span starts after the line break, so only the variant text is shrunk to 80%;
                // for id "12" and variant "A" the text is "12\nA", with the span from 3 to 4.
                text = SpannableStringBuilder().apply {
                    append(route.theId)
                    val variant = route.variant
                    if (variant != null) {
                        appendln()
                        val currentSpanIndex = this.length
                        append(variant)
                        setSpan(RelativeSizeSpan(0.8f), currentSpanIndex, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                setTextColor(Color.WHITE)

                // RippleDrawable exists only from API 21, so older devices get a flat route-colour
                // background with no pressed feedback.
                if (Build.VERSION.SDK_INT >= 21) {
                    val colors = arrayOf(
                        intArrayOf(android.R.attr.state_pressed)
                    )

                    // The single pressed state maps to the route colour, so the ripple has the
                    // same colour as the ColorDrawable content beneath it.
                    val colorList = ColorStateList(colors, intArrayOf(route.routeColor))

                    background = RippleDrawable(colorList, ColorDrawable(route.routeColor), null)
                } else {
                    setBackgroundColor(route.routeColor)
                }

                setOnClickListener {
                    didClickRoute(route)
                }
            }
        }
    }

    fun updateRouteButtons(routes: List<Route>) {
        // Without a container nothing happens; otherwise the old buttons are removed so that
        // repeated calls replace them rather than pile up.
        val container = buttonContainer ?: return
        container.removeAllViews()

        buildStopButtons(routes).forEach { button ->
            container.addView(button)

            // The params are changed after addView, because addView gives the button default
            // params from the container when it has none, so they are non-null here.
            button.layoutParams = button.layoutParams.apply {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }
    }

}
