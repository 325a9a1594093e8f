/*
 * Checks for the Play Store by package lookup and for Google Play services through
 * GoogleApiAvailability, with both checks defaulting to the application context.
 */
package com.branerex.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PlayHelper(private val appContext: Context) {
    fun isPlayStoreInstalled(context: Context = appContext): Boolean {
        return try {
            // A NameNotFoundException from the lookup is the only signal that the package is
            // absent.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    fun isGooglePlayServicesAvailable(context: Context = appContext): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (status != ConnectionResult.SUCCESS) {
            // A resolution dialog appears only for a user-fixable error and an Activity context,
            // and false is returned either way.
            if (googleApiAvailability.isUserResolvableError(status) && context is Activity) {
                googleApiAvailability.getErrorDialog(context, status, 2404).show()
            }
            return false
        }
        return true
    }
}
