/*
 * Builds the origin-and-destination form as a vertical LinearLayout that inflates its own children
 * from component_places_form and exposes the two text fields and the image button as public
 * properties for callers to wire up. All three constructors run the same setup, so the properties
 * are filled whichever constructor the framework or code calls.
 */
package com.branerex.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.branerex.R

class PlacesFormView : LinearLayout {
    /**
     * These lateinit fields are assigned in every constructor, so they are ready as soon as the
     * view exists.
     */
    lateinit var originTextView: EditText
    lateinit var destinationTextView: EditText
    lateinit var swapButton: ImageButton

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        gravity = Gravity.START
        // Passing this as root attaches the inflated children to this view, which must happen
        // before the findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.component_places_form, this)
        originTextView = findViewById(R.id.origin_text_view)
        destinationTextView = findViewById(R.id.destination_text_view)
        swapButton = findViewById(R.id.swap_button)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.START
        LayoutInflater.from(context).inflate(R.layout.component_places_form, this)
        originTextView = findViewById(R.id.origin_text_view)
        destinationTextView = findViewById(R.id.destination_text_view)
        swapButton = findViewById(R.id.swap_button)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.START
        LayoutInflater.from(context).inflate(R.layout.component_places_form, this)
        originTextView = findViewById(R.id.origin_text_view)
        destinationTextView = findViewById(R.id.destination_text_view)
        swapButton = findViewById(R.id.swap_button)
    }
}
