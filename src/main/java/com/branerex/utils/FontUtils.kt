package com.branerex.utils

import android.graphics.Paint

import com.google.myanmartools.TransliterateU2Z
import com.google.myanmartools.TransliterateZ2U
import com.google.myanmartools.ZawgyiDetector

object FontUtils {
    /**
     * Whether this device's font renders Myanmar Unicode. A Unicode font stacks KA + virama + KA
     * into one cluster about as wide as KA alone; a Zawgyi font, or one without Myanmar glyphs,
     * draws them side by side.
     */
    var rendersUnicode: Boolean = Paint().let { paint ->
        paint.measureText("\u1000\u1039\u1000") < paint.measureText("\u1000") * 1.5f
    }

    internal val unicodeToZawgyi = TransliterateU2Z("Unicode to Zawgyi")
    internal val zawgyiToUnicode = TransliterateZ2U("Zawgyi to Unicode")
    internal val zawgyiDetector = ZawgyiDetector()
}

/**
 * Text for display: Unicode is converted to Zawgyi when the font does not render Unicode.
 */
fun s(text: String): String =
    if (FontUtils.rendersUnicode) text else FontUtils.unicodeToZawgyi.convert(text)

fun CharSequence.s(): String = s(toString())

/**
 * Typed text to Unicode: input that is most likely Zawgyi is converted, anything else is kept.
 */
fun u(text: String): String =
    if (FontUtils.zawgyiDetector.getZawgyiProbability(text) > 0.95) FontUtils.zawgyiToUnicode.convert(text) else text
