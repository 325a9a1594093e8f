/*
 * Exercises the toolbar menu actions and the update check. The like action opens an app link or a
 * web link, depending on whether a package is installed and enabled. A version file with a higher
 * code brings up a snackbar whose action opens a download link or, once the store package is
 * present, the store page. The about screen shows the version and returns Home on Up.
 * withVersionFile starts a local HTTP server and points the branerex.update.url system property at
 * it for one block, restoring the property and stopping the server in finally.
 */
package com.branerex

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.TextView
import com.branerex.internet.UpdateChecker
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import com.google.android.material.R as MaterialR

class MenuTest : AppTest() {
    /**
     * Registers a bare package in the shadow package manager; it stays installed for the rest of
     * the test, which is what changes the later menu results.
     */
    private fun install(packageName: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = ApplicationInfo().also { a -> a.packageName = packageName } })

    /** Runs the block with the update setting pointed at a server that answers [body]. */
    private fun withVersionFile(body: String, block: () -> Unit) {
        // Port 0 lets the system choose a free port, read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets status 200, so the version.txt path set below is not checked; a length
        // of 0 makes HttpServer send the body chunked, so any body, including an empty one, works.
        server.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write(body.toByteArray()) } }
        server.start()
        val stub = System.getProperty("branerex.update.url")
        System.setProperty("branerex.update.url", "http://127.0.0.1:${server.address.port}/version.txt")
        try { block() } finally { System.setProperty("branerex.update.url", stub); server.stop(0) }
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call checks exactly one
     * action's intent.
     */
    private fun openedUrl(activity: MainActivity): String =
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString!! }

    @Test
    fun likeOpensTheFacebookPage() {
        val activity = startAtHome()
        selectMenuItem(activity, R.id.like_page)
        assertEquals("https://www.facebook.com/FACEBOOK_PAGE_ID_PLACEHOLDER", openedUrl(activity))
        // With the package installed, the same action switches to the app link.
        install("com.facebook.katana")
        selectMenuItem(activity, R.id.like_page)
        assertEquals("fb://page/FACEBOOK_PAGE_ID_PLACEHOLDER", openedUrl(activity))
        // Once disabled, the installed package counts as absent again and the web link returns.
        activity.packageManager.setApplicationEnabledSetting("com.facebook.katana", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        selectMenuItem(activity, R.id.like_page)
        assertEquals("https://www.facebook.com/FACEBOOK_PAGE_ID_PLACEHOLDER", openedUrl(activity))
    }

    @Test
    fun newerVersionOffersDownload() = withVersionFile("360|https://download.example/new.apk") {
        fun downloadFrom(activity: MainActivity): String {
            waitUntil { activity.findViewById<TextView?>(MaterialR.id.snackbar_text) != null }
            assertEquals("A new version is available.", activity.findViewById<TextView>(MaterialR.id.snackbar_text).text)
            activity.findViewById<TextView>(MaterialR.id.snackbar_action).performClick()
            return openedUrl(activity)
        }
        assertEquals("https://download.example/new.apk", downloadFrom(startAtHome()))
        // A fresh activity is built after installing the store package, so the new check sees it
        // and its snackbar action opens the store details page instead of the file's URL.
        install("com.android.vending")
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("https://play.google.com/store/apps/details?id=com.branerex", downloadFrom(again))
    }

    @Test
    fun updateOnlyForAStrictlyHigherCode() {
        val app = RuntimeEnvironment.getApplication()
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        assertEquals(359, versionCode)
        // Against code 359, only 360 counts as newer; equal, lower, non-numeric and empty bodies
        // all report no update. Each body is the assertion message, which names the failing case.
        for ((body, newer) in listOf("360|u" to true, "359|u" to false, "358|u" to false, "new|u" to false, "" to false)) {
            withVersionFile(body) { assertEquals(body, newer, runBlocking { UpdateChecker.hasNewVersion(versionCode) }.second) }
        }
    }

    @Test
    fun aboutShowsTheVersion() {
        val activity = startAtHome()
        selectMenuItem(activity, R.id.action_about)
        waitUntil { currentFragment(activity) is AboutFragment }
        assertEquals("Version 3.5.9", activity.findViewById<TextView>(R.id.version_text_view).text)
        // Up, as the action bar sends it, goes back to Home.
        assertEquals(true, activity.onSupportNavigateUp())
        waitUntil { currentFragment(activity) is HomeFragment }
    }
}
