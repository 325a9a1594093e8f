/*
 * Sets up the app process: wraps the base context with the chosen locale, turns on debug printing
 * only for debuggable builds, and starts Koin with the app module.
 */
package com.branerex

import android.content.Context
import android.content.pm.ApplicationInfo

import androidx.multidex.MultiDexApplication

import com.branerex.utils.LocaleManager
import com.branerex.utils.printDebug

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.KoinComponent

class App: MultiDexApplication(), KoinComponent {

    override fun attachBaseContext(base: Context?) {
        // LocaleManager is built directly here because attachBaseContext runs before onCreate, so
        // Koin has not started yet.
        super.attachBaseContext(base?.let { LocaleManager(it).setLocale(it) })
    }

    override fun onCreate() {
        super.onCreate()
        // FLAG_DEBUGGABLE is a bit mask, so it is tested with a bitwise and.
        printDebug = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        startKoin { androidContext(this@App); modules(Modules.appModule) }
    }
}
