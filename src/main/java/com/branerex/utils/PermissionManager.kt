/*
 * Runs a callback once a runtime permission is granted, asking the user when needed. Pending
 * callbacks sit in a shared map keyed by permission. The hosting Activity must forward its
 * permission result to onRequestPermissionsResult. On a grant that method runs the queued list and
 * then drops it; on a denial it only drops it.
 */
package com.branerex.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

class PermissionManager {
    companion object{
        var mappedCallbacks = mutableMapOf<String, MutableList<() -> Unit>>()
        fun checkPermission(context: Context, permission: String, onPermissionSuccessCallback: () -> Unit){
            when(PermissionChecker.checkSelfPermission(context, permission)){
                PermissionChecker.PERMISSION_GRANTED -> onPermissionSuccessCallback.invoke()
                PermissionChecker.PERMISSION_DENIED,
                PermissionChecker.PERMISSION_DENIED_APP_OP -> {
                    // An existing entry means a request is already in flight, so the callback only
                    // joins the queue instead of prompting again.
                    if(mappedCallbacks.containsKey(permission)){
                        mappedCallbacks[permission]?.add(onPermissionSuccessCallback)
                    }else{
                        // Without an Activity that receives results, nothing is requested or
                        // stored and the callback is never run.
                        if(context is Activity && context is ActivityCompat.OnRequestPermissionsResultCallback){
                            mappedCallbacks.getOrPut(permission) { mutableListOf() }.add(onPermissionSuccessCallback)
                            ActivityCompat.requestPermissions(context, arrayOf(permission), 1)
                        }
                    }
                }
            }
        }
        fun checkLocationPermission(context: Context, onPermissionSuccessCallback: () -> Unit){
            checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, onPermissionSuccessCallback)
        }
        private fun invokeCallbacksForPermission(permission: String){
          mappedCallbacks[permission]?.forEach {
              it.invoke()
          }
        }
        private fun clearCallbacksForPermission(permission: String){
            mappedCallbacks.remove(permission)
        }
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
            // Only the first permission and its result are read, and an empty result array leaves
            // the queued callbacks in place.
            if(grantResults.isNotEmpty()){
                val permission = permissions.first()
                when(grantResults.first()){
                    PermissionChecker.PERMISSION_GRANTED -> {
                        invokeCallbacksForPermission(permission)
                        // Clearing after invoking means a later denied check starts a fresh
                        // request.
                        clearCallbacksForPermission(permission)
                    }
                    PermissionChecker.PERMISSION_DENIED, PermissionChecker.PERMISSION_DENIED_APP_OP -> {
                        clearCallbacksForPermission(permission)
                    }
                }
            }
        }
    }
}
