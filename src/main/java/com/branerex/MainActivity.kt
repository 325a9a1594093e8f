/*
 * Main activity that hosts the navigation graph in nav_fragment and applies the saved locale
 * before it creates any views. On creation it starts location listening and logs analytics events
 * when the Play Store or Play services are missing. It also runs an update check on an IO
 * coroutine, then switches to the main thread to show a Snackbar. Back presses go first to the
 * current fragment if it implements HandleBackButton. Permission results are forwarded to
 * PermissionManager.
 */
package com.branerex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp

import com.google.android.material.snackbar.Snackbar
import com.branerex.databinding.ActivityMainBinding
import com.branerex.internet.UpdateChecker
import com.branerex.utils.Analytics
import com.branerex.utils.LocaleManager
import com.branerex.utils.LocationListener
import com.branerex.utils.PermissionManager
import com.branerex.utils.PlayHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.get

class MainActivity : AppCompatActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navController: NavController

    override fun attachBaseContext(base: Context?) {
        // get() works here only because App.onCreate has already started Koin, and that runs
        // before any activity is attached.
        val localeManager: LocaleManager = get()
        super.attachBaseContext(base?.let { localeManager.setLocale(it) })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The layout must hold a NavHostFragment under this id, because the unchecked cast throws
        // otherwise.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_fragment) as NavHostFragment).navController
        // Built from the graph, so only the start destination counts as top level and shows no Up
        // arrow.
        appBarConfiguration = AppBarConfiguration(navController.graph)

        setupUtils()

        val playHelper : PlayHelper = get()

        // The two checks are independent, and each only logs an event without blocking startup.
        when {
            !playHelper.isPlayStoreInstalled(this) -> {
                Analytics.logEvent("no_playstore")
            }
        }

        when {
            !playHelper.isGooglePlayServicesAvailable(this) -> {
                Analytics.logEvent("no_playservice")
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                // This integer version code is the value UpdateChecker compares against.
                val versionCode = packageInfo.versionCode
                val (downloadUrl, hasNewVersion) = UpdateChecker.hasNewVersion(versionCode)
                // A Snackbar appears only when both hold: for example, a null URL with
                // hasNewVersion true shows nothing.
                if (downloadUrl != null && hasNewVersion) {
                    // This is a suspend function hence withContext is called instead of launch.
                    withContext(Dispatchers.Main) {
                        onNewVersionAvailable(downloadUrl)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Display notification when a new update is available. Action will open the given download url
     */
    private fun onNewVersionAvailable(downloadUrl: String) {
        // The safe cast and the null view both return quietly, so the update notice is dropped
        // rather than crashing when no fragment view exists yet.
        val navHostFragment: NavHostFragment = supportFragmentManager.findFragmentById(R.id.nav_fragment) as? NavHostFragment ?: return
        // The Snackbar is anchored to the root view of the first child fragment, which is the
        // destination currently shown.
        val view: View = navHostFragment.childFragmentManager.fragments.firstOrNull()?.view ?: return
        Snackbar.make(view, R.string.new_update_available, Snackbar.LENGTH_LONG)
                .setAction(R.string.download_action) { openDownloadPage(downloadUrl) }
                .show()
    }

    /**
     * Open the Google Play Store page if Google Play Store is installed.
     * If not, open the url that was passed as argument inside the browser instead.
     */
    private fun openDownloadPage(fallbackUrl: String) {
        Analytics.logEvent("download_update")

        val playHelper: PlayHelper = get()
        val appPackageName = applicationContext.packageName
        // With the Play Store present, the store page is built from this app's package id; without
        // it, the server-supplied URL is opened.
        val url = when (playHelper.isPlayStoreInstalled(this)) {
            true -> "https://play.google.com/store/apps/details?id=$appPackageName"
            false -> fallbackUrl
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun setupUtils() {
        LocationListener.defaultListener.startListen(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false at a top-level destination, and the call then falls back to the
        // default behaviour.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        // Without a nav host, the back press gets the normal activity handling.
        val navHostFragment: NavHostFragment = supportFragmentManager.findFragmentById(R.id.nav_fragment) as? NavHostFragment ?: return super.onBackPressed()
        // first() throws on an empty list, so this expects the host to hold at least one child
        // fragment.
        val currentFragment: Fragment = navHostFragment.childFragmentManager.fragments.first()

        // Fragments that do not implement HandleBackButton get the default back behaviour
        // directly.
        if (currentFragment is HandleBackButton) {
            if (!currentFragment.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Every permission result is handed to PermissionManager together with its request code.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
