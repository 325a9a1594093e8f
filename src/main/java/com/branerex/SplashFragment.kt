/*
 * Shows a splash screen that reads a stored version code from shared preferences and either goes
 * straight to the home screen or rebuilds the transit database first. On a fresh install or an
 * older stored code, the database is deleted and reseeded on a background dispatcher. Meanwhile,
 * seeder progress drives an animated progress bar on the main thread. The current code is saved,
 * and navigation happens, only after seeding returns, so an interrupted seed runs again on the
 * next launch.
 */
package com.branerex

import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.branerex.data.TransitDatabase
import com.branerex.data.seeder.TransitDatabaseSeeder
import com.branerex.databinding.FragmentSplashBinding
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashFragment : Fragment(), CoroutineScope {

    private lateinit var textView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var prefs: SharedPreferences

    /**
     * Parent job for every coroutine this fragment launches; these run on the default dispatcher
     * unless a launch names another.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentSplashBinding>(inflater, R.layout.fragment_splash, container, false)
        prefs = context!!.getSharedPreferences("DatabaseMeta", Context.MODE_PRIVATE)

        textView = binding.textView
        progressBar = binding.progressBar
        progressBar.progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        checkFirstRun()
        return binding.root
    }

    private fun checkFirstRun() {
        context?.let {
            // Stored version code decides: up to date, fresh install, or upgrade from an older version
            when (prefs.getInt(PREF_VERSION_CODE_KEY, -1)) {
                359 -> {
                    moveOn()
                }
                -1 -> {
                    onAppInstalled()
                }
                in Int.MIN_VALUE until 359 -> {
                    onAppUpdated()
                }
            }
        }
    }

    fun moveOn() {
        findNavController().navigate(R.id.action_splash_to_dest_home)
    }

    private fun onAppInstalled() {
        textView.setText(R.string.unpacking)
        seedTransitDatabase()
    }

    private fun onAppUpdated() {
        textView.setText(R.string.upgrade_unpacking)
        seedTransitDatabase()
    }

    /**
     * Called from the seeder on the IO dispatcher, so the animation is moved to the main thread,
     * where views may be touched.
     */
    fun onProgress(progress: Float) {
        launch(Dispatchers.Main) {
            // The fraction is scaled by 100 and rounded, e.g. 0.456 becomes 46.
            val animator = ObjectAnimator.ofInt(progressBar, "progress", (progress * 100).roundToInt())
            // Starting a new animator on the same property cancels one still running, so rapid
            // callbacks do not stack.
            animator.setAutoCancel(true)
            animator.duration = 80
            animator.interpolator = DecelerateInterpolator()
            animator.start()
        }
    }

    private fun seedTransitDatabase() {
        context?.let { context ->
            launch {
                // Removing the old database first means an upgrade seeds into an empty store.
                TransitDatabase.deleteDatabase(context)
                withContext(Dispatchers.IO) {
                    TransitDatabaseSeeder(context).apply {
                        setOnProgressCallback { onProgress(it) }
                    }.seed()

                    withContext(Dispatchers.Main) {
                        // The version is written only once seed has returned, then navigation runs
                        // on the main thread.
                        prefs.edit().putInt(PREF_VERSION_CODE_KEY, 359).apply()
                        moveOn()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops pending seeding and progress coroutines.
        job.cancel()
    }

    companion object {
        const val PREF_VERSION_CODE_KEY = "version_code"
    }
}
