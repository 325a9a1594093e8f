/*
 * Lets the current fragment veto a back press: returning false stops MainActivity's default back
 * handling.
 */
package com.branerex

interface HandleBackButton {
    fun onBackPressed(): Boolean
}
