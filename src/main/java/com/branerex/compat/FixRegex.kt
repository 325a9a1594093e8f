/*
 * Replaces every regex match, first deleting each single-digit $n reference whose group took no
 * part in that match. Regex.replaceAll hands its pattern's matcher to replaceAllNonNull, which
 * rebuilds the replacement with buildNewReplacement once per match.
 */
package com.branerex.compat

import java.util.regex.Matcher
import kotlin.text.Regex

/**
 * Needs a current match from find(), because group() reads it. Example: "$1-$2" with group 2
 * unmatched becomes "$1-". A backslash and the character after it are copied unchanged.
 */
private fun Matcher.buildNewReplacement(replacement: String): String {
    val newreplacement = StringBuilder()
    val replacementLength = replacement.length

    var checkGroup = false
    var wasBackslash = false

    for (i in 0 until replacementLength) {
        val c = replacement[i]
        if (c == '\\' && wasBackslash == false) {
            newreplacement.append(c)
            wasBackslash = true
        } else if (c == '$' && wasBackslash == false) {
            checkGroup = true
        } else if ('0' <= c && c <= '9' && checkGroup == true) {
            val matchCheck = group(c - '0')
            if (matchCheck != null) {
                newreplacement.append('$').append(c)
            }
            checkGroup = false
        } else {
            newreplacement.append(c)
            wasBackslash = false
        }
    }
    return newreplacement.toString()
}

fun Matcher.replaceAllNonNull(replacement: String): String {
    // reset() makes the scan start at the beginning of the input, whatever earlier finds did.
    reset()
    var result = StringBuffer()
    while (find()) {
        // Rebuild the replacement string, filtering out escapes of non-matching groups.
        var newReplacement = buildNewReplacement(replacement)
        appendReplacement(result, newReplacement)
    }
    appendTail(result)
    return result.toString()
}

fun Regex.replaceAll(input: CharSequence, replacement: String): String {
    return toPattern().matcher(input).replaceAllNonNull(replacement)
}
