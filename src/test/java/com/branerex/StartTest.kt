/*
 * Robolectric tests on the AppTest base that start MainActivity and wait for Home. A first run
 * must seed the TransitDatabase with three routes and store version 359 in the DatabaseMeta
 * preferences. A stored 359 skips seeding and leaves the routes empty. One test checks start-up
 * with location granted but location services off.
 */
package com.branerex

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.branerex.data.TransitDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun firstRunSeedsTheDatabaseAndOpensHome() {
        val activity = startAtHome()
        val prefs = activity.getSharedPreferences("DatabaseMeta", Context.MODE_PRIVATE)
        assertEquals(359, prefs.getInt(SplashFragment.PREF_VERSION_CODE_KEY, -1))
        val db: TransitDatabase = get()
        assertEquals(3, offMain { db.routeDao().getAll() }.size)
    }

    @Test
    fun startsWithLocationGrantedAndLocationServicesOff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // There is no assertion here: the test fails only if waitUntil throws because Home is not
        // reached within 30 s.
        startAtHome()
    }

    @Test
    fun storedVersionSkipsSeeding() {
        // commit writes synchronously, so the value is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("DatabaseMeta", Context.MODE_PRIVATE).edit()
            .putInt(SplashFragment.PREF_VERSION_CODE_KEY, 359).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { navController(activity).currentDestination?.id == R.id.dest_home }
        val db: TransitDatabase = get()
        assertEquals(0, offMain { db.routeDao().getAll() }.size)
    }
}
