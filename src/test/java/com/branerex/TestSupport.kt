package com.branerex

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Runs the main looper until the condition holds; the app's coroutines work on real threads meanwhile.
 */
fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * The stub server of stubs/server, started once, with the app's service settings pointed at it.
 */
object StubServices {
    val server: HttpServer by lazy {
        StubServer.start(0).also {
            val base = "http://127.0.0.1:${it.address.port}"
            System.setProperty("branerex.otp.url", base)
            System.setProperty("branerex.locationiq.url", base)
            System.setProperty("branerex.update.url", "$base/version.txt")
        }
    }
}

/**
 * Runs a blocking call (a Room query) off the main thread, as the app does.
 */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    kotlin.concurrent.thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

/**
 * Base of the tests that run the app: the stub server is up, and Koin, which App starts, is stopped after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest : KoinComponent {
    @Before
    fun startServices() {
        StubServices.server
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_fragment) as NavHostFragment).navController

    /** The fragment of the current destination. */
    fun currentFragment(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_fragment)!!.childFragmentManager.fragments.first()

    /** Starts MainActivity as a user does and waits through the splash (first run: seeding) to Home. */
    fun startAtHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { navController(activity).currentDestination?.id == R.id.dest_home }
        return activity
    }
}

/** Chooses an item of the toolbar's menu, as a tap on it does, once the menu holds it. */
fun selectMenuItem(activity: MainActivity, id: Int) {
    val menu = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
    waitUntil { menu.findItem(id) != null }
    menu.performIdentifierAction(id, 0)
}
