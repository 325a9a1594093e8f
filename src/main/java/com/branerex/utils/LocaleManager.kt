/*
 * Keeps the chosen language tag in default shared preferences and builds contexts whose
 * configuration carries the matching Locale. setNewLocale saves a tag and then applies it, while
 * setLocale reapplies the saved one, or English when none is saved. Both hand back a new context
 * rather than changing the one passed in.
 */
package com.branerex.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import java.util.Locale

class LocaleManager(context: Context) {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val languageTag: String
        get() = prefs.getString(LANGUAGE_KEY, LANGUAGE_ENGLISH)!!

    fun setLocale(c: Context): Context {
        return updateResources(c, languageTag)
    }

    fun setNewLocale(c: Context, languageTag: String): Context {
        persistLanguage(languageTag)
        return updateResources(c, languageTag)
    }

    @SuppressLint("ApplySharedPref")
    private fun persistLanguage(languageTag: String) {
        // commit() writes synchronously, so the new tag is stored before setNewLocale goes on to
        // apply it.
        prefs.edit().putString(LANGUAGE_KEY, languageTag).commit()
    }

    private fun updateResources(context: Context, languageTag: String): Context {
        var ln = languageTag
        if (ln == LANGUAGE_BURMESE) { // They're using Zawgyi so we need to set the language tag to my_ZZ
            if (!FontUtils.rendersUnicode) {
                ln = LANGUAGE_ZAWGYI
            }
        }
        // The tag splits on underscores into language, country and variant, with missing parts
        // left empty: "my_ZZ" gives Locale("my", "ZZ", "").
        val split: List<String> = ln.split('_')
        val lang: String = split.getOrElse(0) { LANGUAGE_ENGLISH }
        val country: String = split.getOrElse(1) { "" }
        val varient: String = split.getOrElse(2) { "" }
        val locale = Locale(lang, country, varient)

        val res: Resources = context.resources
        // Copying the configuration leaves the existing Resources untouched, and only the created
        // context sees the new locale.
        val config: Configuration = Configuration(res.configuration)
        config.setLocale(locale)

        return context.createConfigurationContext(config)
    }

    companion object {
        private const val LANGUAGE_KEY = "language_key" // for saving selected language to shared preference
        const val LANGUAGE_ENGLISH: String = "en"
        const val LANGUAGE_BURMESE: String = "my"
        private const val LANGUAGE_ZAWGYI: String = LANGUAGE_BURMESE + "_ZZ"

        fun getLocale(res: Resources): Locale {
            val config: Configuration = res.configuration
            // From API 24 the configuration holds a locale list, and its first entry is taken as
            // the primary locale.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales.get(0) else config.locale
        }

        fun isEnglish(res: Resources): Boolean {
            return getLocale(res).language == "en"
        }
    }
}
