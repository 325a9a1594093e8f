/*
 * Shows the installed app version on the about screen by inflating the binding and filling the
 * version text from package metadata.
 */
package com.branerex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.branerex.databinding.FragmentAboutBinding

/**
 * Shows the app's name and version.
 */
class AboutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot is required because the fragment manager adds the
        // returned view to the container itself.
        val binding = FragmentAboutBinding.inflate(inflater, container, false)
        val context = requireContext()
        // The version name is read at runtime from the installed package, so it always matches the
        // build.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.versionTextView.text = getString(R.string.about_version, versionName)
        return binding.root
    }
}
