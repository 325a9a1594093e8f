/*
 * Checks Myanmar language support from the menu down to resources and text. Choosing Burmese
 * restarts the activity into a Burmese UI whose menu and search results appear in Zawgyi.
 * LocaleManager returns Unicode or Zawgyi strings according to FontUtils.rendersUnicode, and u and
 * s are checked against fixed outputs. FontUtils.rendersUnicode is global state that several tests
 * set, so each test starts from the value captured in measured, and restoreFont puts it back so
 * that later tests do not depend on run order.
 */
package com.branerex

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.branerex.types.ResultAsyncState
import com.branerex.utils.FontUtils
import com.branerex.utils.LocaleManager
import com.branerex.utils.s
import com.branerex.utils.u
import com.branerex.viewmodels.PlannerViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Myanmar literals: "ဆူးလေ" is Unicode, "ဆူးေလ" and "ျမန္မာ", "အေၾကာင္း" are the Zawgyi forms.
class LanguageTest : AppTest() {
    // Legacy graphics measure text as its length in chars, so the measured value is false (Zawgyi).
    private val measured = FontUtils.rendersUnicode

    /**
     * JUnit builds a new instance for each test method, so measured is read before each test, and
     * this restores exactly that value even when the test fails.
     */
    @After
    fun restoreFont() {
        FontUtils.rendersUnicode = measured
    }

    private fun menuTitles(activity: MainActivity): List<String> {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Titles are collected only once the menu has items; read earlier, the list could be empty
        // and last() would throw.
        waitUntil { menu.size() > 0 }
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun choosingBurmeseRestartsInBurmese() {
        FontUtils.rendersUnicode = false
        val activity = startAtHome()
        // With the flag false, even the English menu shows the language entry in its Zawgyi form.
        assertEquals("ျမန္မာ", menuTitles(activity).last())
        selectMenuItem(activity, HomeFragment.MenuID.Burmese.value)
        val intent = shadowOf(activity).nextStartedActivity
        // The restart must start a new task and clear the old one; any other set of flags fails
        // this equality.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)

        // Robolectric records the started intent but does not launch it, so the test builds the
        // restarted activity from that intent itself.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { navController(restarted).currentDestination?.id == R.id.dest_home }
        assertEquals(listOf("အေၾကာင္း", "English"), menuTitles(restarted).takeLast(2))
        // A typed Zawgyi query finds the stop, whose Myanmar name is shown in Zawgyi.
        restarted.findViewById<EditText>(R.id.origin_text_view).apply { requestFocus(); setText("ဆူးေလ") }
        val planner = ViewModelProvider(restarted).get(PlannerViewModel::class.java)
        waitUntil { planner.getPlacesSearchResult().value is ResultAsyncState.Success }
        val places = (planner.getPlacesSearchResult().value as ResultAsyncState.Success).data
        assertEquals("ဆူးေလဘုရား", places.first().displayName)
    }

    @Test
    fun zawgyiTagOnlyWhenTheFontDoesNotRenderUnicode() {
        val app = RuntimeEnvironment.getApplication()
        val localeManager = LocaleManager(app)
        FontUtils.rendersUnicode = true
        // setNewLocale stores my, and the later setLocale with no language still yields Myanmar
        // text, now in Zawgyi because the flag changed in between.
        assertEquals("အကြောင်း", localeManager.setNewLocale(app, "my").getString(R.string.about))
        FontUtils.rendersUnicode = false
        assertEquals("အေၾကာင္း", localeManager.setLocale(app).getString(R.string.about))
        assertEquals("About", localeManager.setNewLocale(app, "en").getString(R.string.about))
    }

    @Test
    fun textIsConvertedOnlyWhereNeeded() {
        assertEquals("ဆူးလေ", u("ဆူးေလ"))
        assertEquals("ဆူးလေ", u("ဆူးလေ"))
        assertEquals("Sule", u("Sule"))
        // The flag is set explicitly before each of the last two checks, so neither depends on the
        // measured value.
        FontUtils.rendersUnicode = true
        assertEquals("ဆူးလေ", s("ဆူးလေ"))
        FontUtils.rendersUnicode = false
        assertEquals("ဆူးေလ", s("ဆူးလေ"))
    }
}
