package com.branerex

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import com.branerex.data.TransitDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest : KoinComponent {
    @Before
    fun setUp() {
        StubServices.server
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun currentDestination(activity: MainActivity): Int? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun firstRunSeedsTheDatabaseAndOpensHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { currentDestination(activity) == R.id.dest_home }
        val prefs = activity.getSharedPreferences("DatabaseMeta", Context.MODE_PRIVATE)
        assertEquals(359, prefs.getInt(SplashFragment.PREF_VERSION_CODE_KEY, -1))
        val db: TransitDatabase = get()
        assertEquals(3, offMain { db.routeDao().getAll() }.size)
    }

    @Test
    fun storedVersionSkipsSeeding() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("DatabaseMeta", Context.MODE_PRIVATE).edit()
            .putInt(SplashFragment.PREF_VERSION_CODE_KEY, 359).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { currentDestination(activity) == R.id.dest_home }
        val db: TransitDatabase = get()
        assertEquals(0, offMain { db.routeDao().getAll() }.size)
    }
}
